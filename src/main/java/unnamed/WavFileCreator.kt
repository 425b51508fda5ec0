/*
 * Saves a recording as a WAV file: a new file starts with the 44-byte RIFF header for the audio
 * format, each write appends PCM bytes and then sets the header's two sizes to the data written.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WavFileCreator private constructor() : PcmFileCreator("wav") {

    override fun createFile(name: String, recordId: String, property: AudioFormat): File? {
        val file = super.createFile(name, recordId, property) ?: return null
        if (file.length() == 0L) file.writeBytes(header(property, 0))
        return file
    }

    override fun saveFile(file: File, data: ByteArray, format: FileFormat, property: AudioFormat) {
        RandomAccessFile(file, "rw").use { raf ->
            if (raf.length() < HEADER_SIZE) {
                raf.setLength(0)
                raf.write(header(property, 0))
            }
            raf.seek(raf.length())
            raf.write(data)
            val dataSize = (raf.length() - HEADER_SIZE).toInt()
            raf.seek(4)
            raf.write(littleEndian(dataSize + 36))
            raf.seek(40)
            raf.write(littleEndian(dataSize))
        }
    }

    private fun littleEndian(value: Int): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    private fun header(format: AudioFormat, dataSize: Int): ByteArray {
        val blockAlign = format.channelCount() * format.bitsPerSample() / 8
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(dataSize + 36); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(format.channelCount().toShort())
            putInt(format.sampleRate()); putInt(format.sampleRate() * blockAlign)
            putShort(blockAlign.toShort()); putShort(format.bitsPerSample().toShort())
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }

    companion object {
        private const val HEADER_SIZE = 44
        private val instance = WavFileCreator()

        @JvmStatic
        fun getInstance(): IFileCreator = instance
    }
}
