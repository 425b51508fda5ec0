/*
 * One capture of a recording session (the phone microphone or a device's audio stream), driven by
 * its executor: start, pause, resume, stop and destroy. The executor hands it the audio-input
 * listener (setAudioInputListener) and connection listener (setConnectionListener) it reports to,
 * and syncs the start flags (setExtraParams) and its other tasks (syncTasks) into it.
 */
package com.calverex.smart.earphone.enhance.api

interface IRecordTask {
    fun setAudioInputListener(listener: IAudioInputStateChangedListener)

    fun setConnectionListener(listener: IConnectionListener)

    fun setExtraParams(params: HashMap<Any, Any>)

    fun syncTasks()

    fun start()

    fun pause()

    fun resume()

    fun stop()

    fun onDestroy()
}
