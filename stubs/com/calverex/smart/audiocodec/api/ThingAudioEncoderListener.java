/*
 * Stand-in for the audio codec SDK's encoder listener (only its type is used: the native encoder
 * would hand it the encoded data).
 */
package com.calverex.smart.audiocodec.api;

public interface ThingAudioEncoderListener {
}
