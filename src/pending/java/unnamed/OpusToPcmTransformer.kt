/*
 * Turns encoded Opus frames into PCM bytes and can pass them through an audio processor. The
 * constructor opens one decoder from sampleRate, channel and bitRate and keeps its handle for
 * every transform call. configureAudio may be called at any time to build or replace the processor
 * from the same sampleRate and channel. transform decodes with that handle, then hands the PCM to
 * the processor if one exists.
 */
package unnamed

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.opus.utils.OpusUtils

/**
 * OPUS 到 PCM 音频转换器
 */
open class OpusToPcmTransformer(
    private val sampleRate: Int,
    private val channel: Int,
    private val bitRate: Int,
    private val frameCount: Int
) : AudioTransformer() {

    // OPUS 解码句柄
    private val opusHandle: Long = OpusCodecHelper.createDecoder(sampleRate, channel, bitRate)
    private val tag = "AIBUDS_AUDIO_OpusToPcmAudioTransformer"
    /**
     * Stays null until configureAudio runs, and while it is null transform returns the decoded PCM
     * unchanged.
     */
    private var audioProcessor: ThingAudioProcessorInterface? = null

    /**
     * Pass frames in stream order, because all calls share one decoder handle and an Opus decoder
     * carries state from frame to frame.
     */
    override fun transform(input: ByteArray): ByteArray {
        // The last argument is computed as channel * frameCount * 320, so channel 1 with
        // frameCount 2 gives 640. A null result becomes an empty array, which still flows through
        // the processor step with size 0.
        val pcm = OpusUtils.a().decodeFrame(
            opusHandle,
            input,
            channel,
            channel * frameCount * 320
        ) ?: byteArrayOf()
        // If the processor returns null, the unprocessed PCM is used instead, so transform never
        // returns null.
        val tempArr = audioProcessor?.processStream(pcm, pcm.size) ?: pcm
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        return tempArr
    }

    /**
     * Each call builds a new processor and replaces any earlier one, so only the latest settings
     * apply to later transform calls.
     */
    open fun configureAudio(ancEnable:Boolean,ancLevel:Int,agcEnable:Boolean,aecEnable:Boolean){
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        // The factory takes its arguments in a different order from this method: the three enable
        // flags come first and ancLevel comes last.
        audioProcessor = AudioProcessorFactory.g(sampleRate, channel,ancEnable,agcEnable,aecEnable,ancLevel )
    }
}
