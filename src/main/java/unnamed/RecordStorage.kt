/*
 * Where the wear recorder keeps its recordings: the "wear_audio" folder of the app's files
 * directory (one sub-folder per record, see PcmFileCreator), made when first asked for. A
 * recording's shown name is its time ("yyyy-MM-dd HH:mm", from seconds); none for no time.
 */
package unnamed

import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import java.io.File

object RecordStorage {
    @JvmStatic
    fun recordDir(): File = File(ServiceLocator.getApplication().filesDir, "wear_audio").apply { mkdirs() }

    @JvmStatic
    fun formatFileName(modifyTimeSeconds: Long): String? =
        if (modifyTimeSeconds > 0) EarphoneUtils.formatTime(modifyTimeSeconds * 1000) else null
}
