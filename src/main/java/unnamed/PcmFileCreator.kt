/*
 * Saves a recording as a raw PCM file: the file is made under the app's files folder, in a folder
 * per recording, and each write appends the bytes given. The Ogg, MP3 and WAV creators extend it.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import java.io.File
import java.io.FileOutputStream

open class PcmFileCreator protected constructor(private val extension: String) : IFileCreator {

    override fun createFile(name: String, recordId: String, property: AudioFormat): File? {
        val context = ServiceLocator.getContext() ?: return null
        val dir = File(File(context.filesDir, "wear_audio"), recordId)
        if (!dir.isDirectory && !dir.mkdirs()) return null
        val file = File(dir, "$name.$extension")
        if (!file.exists() && !file.createNewFile()) return null
        return file
    }

    override fun saveFile(file: File, data: ByteArray, format: FileFormat, property: AudioFormat) {
        FileOutputStream(file, true).use { it.write(data) }
    }

    override fun deleteFile(file: File) {
        file.delete()
    }

    companion object {
        private val instance = PcmFileCreator("pcm")

        @JvmStatic
        fun getInstance(): IFileCreator = instance
    }
}
