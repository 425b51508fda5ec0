/*
 * Hears a record task's audio input: onAudioInputEvent, an input event (another scene took or gave
 * back the input); onStateChanged, a change of the recording state.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.RecordingState
import unnamed.AudioInputEvent

interface IAudioInputStateChangedListener {
    fun onAudioInputEvent(devId: String, event: AudioInputEvent, otherScene: String?)

    fun onStateChanged(devId: String, from: RecordingState, to: RecordingState)
}
