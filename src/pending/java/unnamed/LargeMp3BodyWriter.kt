/*
 * Buffers incoming PCM bytes in a growable ring, cuts them into fixed-size frames, encodes each
 * frame with ProcessedMp3Encoder and appends the encoded bytes to the file through an 8 KB direct
 * buffer. write feeds bufferPcm, which encodes every complete frame at once. flush pads any
 * remainder with zeros, encodes it and pushes the staging buffer to the channel. close runs flush,
 * then releases the channel, stream and encoder, after which write does nothing.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.math.max

class LargeMp3BodyWriter(
    private val file: File,
    private val format: AudioFormat,
) {

    companion object {
        private const val TAG = "AIBUDS_AUDIO_LargeMp3BodyWriter"
    }

    /**
     * The ring starts at four frames and grows in ensureCapacity; writePos and readPos are byte
     * counters that are mapped into it by modulo.
     */
    private var ring = ByteArray(frameBytes() * 4)
    private val pcmFrame = ByteArray(frameBytes())
    private val encodedBuf = ByteArray(frameBytes())
    private val encoder = ProcessedMp3Encoder(
        format.sampleRate(),
        format.channelCount(),
        format.bitRate()
    )

    private var writePos = 0
    private var readPos = 0

    /* 原生 IO */
    private val fileStream = FileOutputStream(file, true)
    /**
     * The stream is opened in append mode, so encoded frames go after any existing file content.
     */
    private val channel = fileStream.channel

    /**
     * Encoded bytes collect here and reach the channel only when it fills or on flush.
     */
    private val buffer = ByteBuffer.allocateDirect(8 * 1024)



    private var closed = false


    /* ---------------- public API ---------------- */

    /** 写入 PCM，自动按 MP3 帧切块 */
    fun write(pcmChunk: ByteArray) {
        if (closed) return
        bufferPcm(pcmChunk)
    }

    /* ---------------- private impl ---------------- */
    private fun writeFrame(frame: ByteArray) {
        val encoded = encoder.processAndEncode(frame, encodedBuf)
        if (encoded > 0) {
            writeToChannel(encodedBuf, encoded)
        }
    }

    private fun ensureCapacity(extra: Int) {
        // The ring grows only when unread bytes plus the new chunk would overflow it; for example,
        // 4000 pending plus 16000 incoming against an 18432-byte ring allocates max(20000, 36864)
        // = 36864.
        if (available() + extra <= ring.size) return

        val size = max(available() + extra, ring.size * 2)
        val newBuf = ByteArray(size)
        val len = available()
        // Unread bytes are copied out in order and unwrapped, so the counters can restart at 0 and
        // len.
        readRing(newBuf, len)

        readPos = 0
        writePos = len
        ring = newBuf
    }

    private fun bufferPcm(pcmData: ByteArray) {
        ensureCapacity(pcmData.size)

        appendToRing(pcmData)

        // Each full frame is copied out and readPos is advanced before encoding; with 4608-byte
        // frames, a 10000-byte chunk encodes two frames and leaves 784 bytes pending.
        while (available() >= frameBytes()) {
            readRing(pcmFrame, frameBytes())
            readPos += frameBytes()
            writeFrame(pcmFrame)
        }
        // Both counters drop by whole ring lengths, which keeps their modulo positions and stops
        // them from overflowing on long recordings.
        val wraps = (readPos / ring.size) * ring.size
        readPos -= wraps
        writePos -= wraps
    }

    // 刷新所有数据（不足帧补静音）
    fun flush() {
        // 剩余 PCM 补静音
        val remain = available()
        if (remain > 0) {
            readRing(pcmFrame, remain)
            // The part of the frame after the leftover bytes is zeroed, i.e. padded with silence;
            // when nothing is pending, a whole silent frame is still encoded.
            pcmFrame.fill(0, remain, frameBytes())
            readPos = writePos
        } else {
            pcmFrame.fill(0)
        }
        writeFrame(pcmFrame)
        // 一次性刷盘
        flushBuffer()
    }

    private fun flushBuffer() {
        if (buffer.position() > 0) {
            buffer.flip()
            channel.write(buffer)
            buffer.clear()
        }
    }

    fun close() {
        if (closed) return
        // Failures of releasing resources are printed, not thrown, and closed is set either way; a
        // flush failure is thrown once resources are released.
        val flushError = runCatching { flush() }
            .onFailure { it.printStackTrace() }
            .exceptionOrNull()
        runCatching {
            channel.close()
            fileStream.close()
            encoder.release()
        }.onFailure { it.printStackTrace() }
        closed = true
        if (flushError != null) throw flushError
    }

    /* ---------------- helper ---------------- */
    private fun bytesPerSample(): Int {
        return format.bitsPerSample() / 8
    }

    private fun samplesPerFrame(): Int {
        // Above 24 kHz a frame holds 1152 samples per channel, otherwise 576; 44.1 kHz 16-bit
        // stereo gives 1152*2*2 = 4608 bytes.
        return if (format.sampleRate() > 24000) 1152 else 576
    }

    private fun frameBytes(): Int {
        return samplesPerFrame() * bytesPerSample() * format.channelCount()
    }

    private fun available(): Int = writePos - readPos

    /** 将 data 追加到内部环形缓冲区尾 */
    private fun appendToRing(data: ByteArray) {
        val start = writePos % ring.size
        // These are the bytes left before the array end; a longer write wraps to index 0, relying
        // on ensureCapacity having made room.
        val firstPart = ring.size - start

        if (data.size <= firstPart) {
            System.arraycopy(data, 0, ring, start, data.size)
        } else {
            System.arraycopy(data, 0, ring, start, firstPart)
            System.arraycopy(data, firstPart, ring, 0, data.size - firstPart)
        }

        writePos += data.size
    }

    private fun readRing(dest: ByteArray, len: Int) {
        val start = readPos % ring.size
        val firstPart = ring.size - start
        if (len <= firstPart) {
            System.arraycopy(ring, start, dest, 0, len)
        } else {
            System.arraycopy(ring, start, dest, 0, firstPart)
            System.arraycopy(ring, 0, dest, firstPart, len - firstPart)
        }
    }

    private fun writeToChannel(data: ByteArray, length: Int) {
        var off = 0
        var remaining = length
        while (remaining > 0) {
            val space = buffer.remaining()
            val chunk = remaining.coerceAtMost(space)
            buffer.put(data, off, chunk)
            off += chunk
            remaining -= chunk

            // The staging buffer is written out only when completely full; partial contents wait
            // for flushBuffer.
            if (!buffer.hasRemaining()) {
                buffer.flip()
                channel.write(buffer)
                buffer.clear()
            }
        }
    }
}
