/*
 * A VAD segment's work; its result callback hears whether the segment's ASR task started
 * (onResult).
 */
package com.calverex.smart.ai.audio.impl.vad

interface VadTask {
    interface IVadResultCallback {
        fun onResult(success: Boolean)
    }
}
