/*
 * Computes the waveform level of one buffer of 16-bit PCM audio (0..1), or null when the buffer
 * holds no whole sample.
 */
package com.calverex.smart.earphone.enhance.api

interface IAudioAmplitude {
    fun computeLevel(data: ByteArray, channels: Int): Float?
}
