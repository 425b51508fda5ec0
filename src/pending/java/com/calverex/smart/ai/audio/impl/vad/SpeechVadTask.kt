/*
 * Specialises VadTask for speech with fixed constructor values 16000 and 1. It accepts every
 * incoming chunk, creates no audio processor, caps the buffer at 25000, and waits at most 100 ms
 * for each poll.
 */
package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import java.util.concurrent.TimeUnit

class SpeechVadTask(resultListener: VadTask.IVadResultListener?) :
    VadTask(16000, 1, resultListener) {
    override fun pollAudioData(): ByteArray? {
        // Returns null when no chunk arrives within the 100 ms timeout.
        return getAudioDataQueue().poll(100, TimeUnit.MILLISECONDS)
    }

    override fun getMaxBufferSize(): Int = 25000

    override fun acceptData(data: ByteArray): Boolean {
        return true
    }

    override fun createAudioProcessor(): ThingAudioProcessorInterface? {
        // No software audio processor is created
        return null
    }

}
