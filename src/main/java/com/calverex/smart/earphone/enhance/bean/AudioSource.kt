/* The audio sources a recording names by value; the note sources record notes on the device. */
package com.calverex.smart.earphone.enhance.bean

enum class AudioSource(val value: Int) {
    PHONE_MIC(0),
    DEVICE_MIC(1),
    NOTE_16K_MONO(2),
    NOTE_16K_STEREO(3),
}
