/*
 * Where the wear recorder keeps its recordings: the "wear_audio" folder of the app's files
 * directory (one sub-folder per record, see PcmFileCreator), made when first asked for.
 */
package unnamed

import java.io.File

object RecordStorage {
    @JvmStatic
    fun recordDir(): File = File(ServiceLocator.getApplication().filesDir, "wear_audio").apply { mkdirs() }
}
