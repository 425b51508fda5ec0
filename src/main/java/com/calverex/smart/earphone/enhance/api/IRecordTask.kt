/*
 * One capture of a recording session (the phone microphone or a device's audio stream), driven by
 * its executor: start, pause, resume (a), stop and destroy. The executor hands it the audio-input
 * listener (c) and connection listener (e) it reports to, and syncs the start flags (d) and its
 * other tasks (g) into it.
 */
package com.calverex.smart.earphone.enhance.api

interface IRecordTask {
    fun c(listener: IAudioInputStateChangedListener)

    fun e(listener: IConnectionListener)

    fun d(params: HashMap<Any, Any>)

    fun g()

    fun start()

    fun pause()

    fun a()

    fun stop()

    fun onDestroy()
}
