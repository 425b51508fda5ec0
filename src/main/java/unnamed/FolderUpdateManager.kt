/*
 * Keeps one process-wide set of folder-change listeners and sends folder events to all of them.
 * The helper methods build an event from a fixed type string and folder ids. notifyFolderChange
 * then drops blank ids, rejects unknown types and calls each listener directly on the caller's
 * thread.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.FolderChangeEvent
import com.calverex.smart.earphone.enhance.api.bean.def.FolderChangeTypeDef
import com.calverex.smart.earphone.enhance.api.listener.IFolderChangeCallback
import java.util.concurrent.CopyOnWriteArraySet

object FolderUpdateManager {
    private const val TAG = "AIBUDS_CLOUD_SYNC_FolderUpdateManager"
    
    /**
     * Set semantics drop duplicate registrations. Iteration works on a snapshot, so listeners may
     * register or unregister during dispatch; a listener added mid-dispatch misses the current
     * event.
     */
    private val callbacks = CopyOnWriteArraySet<IFolderChangeCallback>()
    
    /**
     * 添加文件夹变化回调
     */
    fun registerCallback(callback: IFolderChangeCallback) {
        callbacks.add(callback)
    }
    
    /**
     * 移除文件夹变化回调
     */
    fun unregisterCallback(callback: IFolderChangeCallback) {
        callbacks.remove(callback)
    }
    
    /**
     * 通知文件夹变化
     */
    fun notifyFolderChange(event: FolderChangeEvent) {
        // For example, ids ["a", " ", ""] become ["a"]; if every id is blank, nothing is sent.
        val ids = event.folderIds.filter { it.isNotBlank() }
        if (ids.isEmpty()) {
            L.w(TAG, "notifyFolderChange: empty folderIds, skip type=${event.type}")
            return
        }

        // The helpers' literal types ("update", "add", "delete", "move") reach listeners only if
        // FolderChangeTypeDef.ALL contains them.
        if (event.type !in FolderChangeTypeDef.ALL) {
            L.w(TAG, "notifyFolderChange: unsupported type=${event.type}")
            return
        }

        // Listeners get a copy holding only the filtered ids.
        val finalEvent = event.copy(folderIds = ids)
        L.i(TAG, "notifyFolderChange: type=${finalEvent.type}, folderIds=${finalEvent.folderIds}")

        // Listeners are called in registration order.
        callbacks.forEach { it.onFolderChange(finalEvent) }
    }
    
    /**
     * 便捷方法：仅通知更新
     */
    fun updateFolder(folderId: String, folderName: String?) {
        updateFolders(listOf(folderId), folderName)
    }

    fun updateFolders(folderIds: Collection<String>, folderName: String?) {
        notifyFolderChange(FolderChangeEvent(
            type = "update",
            folderIds = folderIds.toList(),
            folderName = folderName
        ))
    }

    /**
     * 便捷方法：仅通知添加
     */
    fun addFolder(folderId: String, folderName: String?) {
        notifyFolderChange(FolderChangeEvent(
            type = "add",
            folderIds = listOf(folderId),
            folderName = folderName
        ))
    }
    
    /**
     * 便捷方法：仅通知删除
     */
    fun deleteFolder(folderId: String) {
        // Delete and move events carry no folderName.
        notifyFolderChange(FolderChangeEvent(
            type = "delete",
            folderIds = listOf(folderId)
        ))
    }
    
    /**
     * 便捷方法：仅通知移动
     */
    fun moveFolders(folderIds: Collection<String>) {
        notifyFolderChange(FolderChangeEvent(
            type = "move",
            folderIds = folderIds.toList()
        ))
    }
}
