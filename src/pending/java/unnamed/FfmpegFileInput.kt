/*
 * Decodes an audio file through an FfmpegDecoder and hands the resulting PCM chunks to an importer
 * receiver. init builds the decoder with a listener and applies the sample rate, channel count and
 * bit depth from outputParams, and start must follow to parse the file and begin decoding. Decoder
 * callbacks arrive in FileDecodeListener, which reads and writes this object's dump, progress and
 * pool fields directly. stop closes the dump writer, clears the pool, shuts down the decoder and
 * drops every reference.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener
import com.calverex.smart.audiocodec.api.ThingAudioOutputConfig
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams
import java.nio.ByteBuffer

class FfmpegFileInput(
    private val filepath: String,
    receiver: IAudioFileImporterReceiver,
    private val outputParams: FileOutputAudioParams
): AudioFileInput(receiver) {
    private var decoder: FfmpegDecoder? = null
    private var bufferPool: PcmBufferPool? = null
    private var dumpEnabled = false
    private var dumpWriter: PcmDumpWriter? = null
    /**
     * Starts at -1 so the first reported progress, even 0, differs from it and gets logged.
     */
    private var progress = -1

    /**
     * Lazy, so the listener is built when init first hands it to the decoder.
     */
    private val decoderListener by lazy { FileDecodeListener(this, receiver) }

    override fun getOutputParams(): FileOutputAudioParams {
        return outputParams
    }

    override fun init(): Boolean {
        decoder = FfmpegDecoder(decoderListener)
        // Initialization counts as successful only when initialize returns 0, but the output
        // config is applied either way.
        setInitialized(decoder!!.initialize() == 0)
        decoder!!.outputConfig = configureOutputConfig()
        return isInitialized
    }

    fun configureOutputConfig(): ThingAudioOutputConfig {
        // Edits the decoder's existing config object in place, so the decoder from init must
        // already exist.
        val config = decoder!!.outputConfig
        config.sampleRate = outputParams.sampleRate
        config.channels = outputParams.channels
        config.bitsPerSample = outputParams.bitsPerSample
        return config
    }

    override fun start() {
        super.start()
        L.d("AIBUDS_AUDIO_FFmpegFileInput", "start: filepath=$filepath")

        if (dumpEnabled) {
            dumpWriter = PcmDumpWriter(
                filepath,
                "input"
            ).apply { start() }
        }

        // A null result means the file cannot be parsed, so the decoder is destroyed and an error
        // is reported before any decoding starts.
        if (decoder!!.parseFileInfo(filepath) == null) {
            decoder!!.destroy()
            running.set(false)
            receiver?.c(DecodeError.FILE_FORMAT_ERROR_CANNOT_DECODE.code, DecodeError.FILE_FORMAT_ERROR_CANNOT_DECODE.msg)
            return
        }

        val ret = decoder?.decodeFromFile(filepath)
        // ret is nullable, so a missing decoder gives null, which also differs from 0 and takes
        // this failure path.
        if (ret != 0) {
            running.set(false)
            receiver?.c(DecodeError.DECODE_START_FAILED.code, DecodeError.DECODE_START_FAILED.msg)
        }
    }

    override fun stop() {
        dumpWriter?.close()
        dumpWriter = null

        bufferPool?.clear()
        bufferPool = null

        decoder?.stopDecode()
        decoder?.destroy()
        decoder = null

        setTask(null)
        super.stop()
    }

    private class FileDecodeListener(
        private val outer: FfmpegFileInput,
        private val receiver: IAudioFileImporterReceiver
    ): ThingAudioDecoderListener {
        /**
         * Logs only when the percentage changes, so a repeated 42 is logged once.
         */
        override fun onProgress(progress: Int, currentTime: Long, totalTime: Long) {
            if (outer.dumpEnabled && outer.progress != progress) {
                outer.progress = progress
                L.d(
                    "AIBUDS_AUDIO_FFmpegFileInput",
                    "Decode progress: $progress%, currentTime: $currentTime" +
                            "ms, totalTime: ${totalTime}ms"
                )
            }
        }

        override fun onPCMDataReceived(buffer: ByteBuffer?) {
            // Empty chunks are skipped, so neither the dump nor the pool ever sees zero-length
            // data.
            if (buffer == null || buffer.remaining() <= 0) {
                L.w("AIBUDS_AUDIO_FFmpegFileInput", "onPCMDataReceived: buffer is null or empty")
                return
            }
            if (outer.dumpEnabled) {
                outer.dumpWriter?.write(buffer)
            }
            // The pool is created on the first non-empty chunk, and stop sets it to null, so a
            // later run builds a new one.
            if (outer.bufferPool == null) {
                outer.bufferPool = PcmBufferPool(50)
                L.d("AIBUDS_AUDIO_FFmpegFileInput", "Pool initialized: initialBufferSize=${buffer.remaining()}")
            }
            // When acquire yields null, the chunk is dropped.
            outer.bufferPool?.acquire(buffer)?.let { pcmData ->
                receiver.d(pcmData)
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            L.e("AIBUDS_AUDIO_FFmpegFileInput", "onError: $errorCode%, errorMsg: $errorMsg")
            // Every decoder error, whatever its code, is reported as the same interrupted-by-file
            // error, and the original code appears only in the log.
            receiver.c(DecodeError.DECODE_INTERRUPTED_BY_FILE_ERROR.code, DecodeError.DECODE_INTERRUPTED_BY_FILE_ERROR.msg)
        }

        override fun onComplete() {
            receiver.onComplete()
        }
    }

}
