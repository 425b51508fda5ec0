/*
 * Plays the synthesized speech of a recording session: start, pause, resume (a), stop, destroy, and
 * c, one chunk of TTS audio under its tag.
 */
package com.calverex.smart.earphone.enhance.api

interface ITtsPlayer {
    fun start()

    fun pause()

    fun a()

    fun stop()

    fun destroy()

    fun c(tag: Int, data: ByteArray)
}
