/*
 * Stand-in for the audio codec SDK's encoder input settings (the PCM handed in).
 */
package com.calverex.smart.audiocodec.api;

public class ThingAudioEncodeInputConfig {
}
