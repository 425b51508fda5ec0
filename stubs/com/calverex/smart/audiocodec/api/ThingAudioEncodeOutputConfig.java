/*
 * Stand-in for the audio codec SDK's encoder output settings (the encoded stream).
 */
package com.calverex.smart.audiocodec.api;

public class ThingAudioEncodeOutputConfig {
}
