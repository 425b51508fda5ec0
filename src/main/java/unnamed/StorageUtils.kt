/*
 * Where the app keeps its own files: the app's external files folder, or its internal one when no
 * external storage is mounted.
 */
package unnamed

import android.content.Context
import java.io.File

object StorageUtils {
    @JvmStatic
    fun getRootDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir
}
