/* The channel count of recorded audio, as value. */
package com.calverex.smart.earphone.enhance.api.bean

enum class AudioChannel(val value: Int) {
    MONO(1),
    STEREO(2),
}
