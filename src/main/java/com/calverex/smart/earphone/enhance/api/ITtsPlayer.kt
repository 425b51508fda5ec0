/*
 * Plays the synthesized speech of a recording session: start, pause, resume, stop, destroy, and
 * playChunk, one chunk of TTS audio under its tag.
 */
package com.calverex.smart.earphone.enhance.api

interface ITtsPlayer {
    fun start()

    fun pause()

    fun resume()

    fun stop()

    fun destroy()

    fun playChunk(tag: Int, data: ByteArray)
}
