/*
 * Voice activity detection over the recorded audio, which cuts it into the segments that go to
 * speech recognition.
 */
package com.calverex.smart.earphone.enhance.api

interface IAudioVad {
    fun init()

    fun onStop()

    fun onDestroy()
}
