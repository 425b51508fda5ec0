/* The TTS outputs: the phone as a call (SYSTEM_MIC), the phone's media/Bluetooth route, a device. */
package com.calverex.smart.earphone.enhance.api.bean

enum class TTSOutput {
    SYSTEM_MIC,
    SYSTEM_BLUETOOTH,
    DEVICE,
}
