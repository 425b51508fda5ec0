/*
 * Holds a fixed list of folder ids as a function that takes a listener and asks the manager's
 * repository to restore those folders. invoke and restoreFolders do the same thing.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.bean.FolderRestoreVO
import com.calverex.smart.android.network.Business

internal class FolderRestoreAction(
    private val folderIds: List<String>
) : (Business.ResultListener<FolderRestoreVO>) -> Unit {

    override fun invoke(listener: Business.ResultListener<FolderRestoreVO>) {
        restoreFolders(listener)
    }

    fun restoreFolders(listener: Business.ResultListener<FolderRestoreVO>) {
        AudioFolderWriteManager.repository.restore(folderIds, listener)
    }
}
