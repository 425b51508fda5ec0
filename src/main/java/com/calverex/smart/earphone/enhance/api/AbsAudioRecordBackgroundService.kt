/*
 * The service that keeps a recording going while the app is in the background; the recorder's
 * state-change strategies start, pause and stop it.
 */
package com.calverex.smart.earphone.enhance.api

import unnamed.ServiceHandle

abstract class AbsAudioRecordBackgroundService : ServiceHandle() {
    abstract fun start()

    abstract fun pause()

    abstract fun stop()

    /** The first audio frame of the recording arrived. */
    open fun onFirstAudioFrame() {
    }
}
