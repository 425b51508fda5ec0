/*
 * The folder that downloads are saved in, under the app's own storage; made when first asked for.
 */
package unnamed

import android.content.Context
import java.io.File

object FileStorage {
    @JvmStatic
    fun getDownloadDir(context: Context): File = File(StorageUtils.getRootDir(context), "download").apply { mkdirs() }
}
