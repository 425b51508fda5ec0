/* Where the phone plays audio now: its speaker, a wired headset or a Bluetooth device. */
package com.calverex.smart.earphone.enhance.api.bean

enum class AudioOutputType {
    SPEAKER,
    WIRED,
    BLUETOOTH,
}
