/*
 * Hears a record task's audio input: a, an input event (another scene took or gave back the
 * input); b, a change of the recording state.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.RecordingState
import unnamed.AudioInputEvent

interface IAudioInputStateChangedListener {
    fun a(devId: String, event: AudioInputEvent, otherScene: String?)

    fun b(devId: String, from: RecordingState, to: RecordingState)
}
