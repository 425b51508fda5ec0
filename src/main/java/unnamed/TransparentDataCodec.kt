/*
 * The frames of the transparent data channel to the glasses. encode writes each transcript entry
 * as its tag (1 byte), the length of its UTF-8 text (2 bytes, big-endian) and the text; pack puts
 * a command (2 bytes) and the payload length (2 bytes) before a payload. A text or payload too
 * long for its length field is not encoded (null) or cut to 65535 bytes.
 */
package unnamed

import java.io.ByteArrayOutputStream

object TransparentDataCodec {
    fun encode(payload: TranscriptPayload): ByteArray? {
        val out = ByteArrayOutputStream()
        for (entry in payload.entries) {
            val text = entry.text.toByteArray(Charsets.UTF_8)
            if (text.size > 0xFFFF) return null
            out.write(entry.tag and 0xFF)
            out.write(text.size shr 8 and 0xFF)
            out.write(text.size and 0xFF)
            out.write(text)
        }
        return out.toByteArray()
    }

    fun pack(command: Int, payload: ByteArray): ByteArray {
        val size = minOf(payload.size, 0xFFFF)
        val frame = ByteArray(4 + size)
        frame[0] = (command shr 8).toByte()
        frame[1] = command.toByte()
        frame[2] = (size shr 8).toByte()
        frame[3] = size.toByte()
        System.arraycopy(payload, 0, frame, 4, size)
        return frame
    }
}
