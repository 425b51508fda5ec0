/* Where one TTS voice plays (output), the device for DEVICE output and its audio encoding. */
package com.calverex.smart.earphone.enhance.api.bean

class TTSConfig {
    var output: TTSOutput? = null
    var devId: String? = null
    var encode: String? = null

    override fun toString(): String = "TTSConfig(output=$output, devId=$devId, encode=$encode)"
}
