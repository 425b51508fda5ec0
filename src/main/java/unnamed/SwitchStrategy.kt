/*
 * What a device tells the phone to do with an offline file transfer: move it to the device's Wi-Fi
 * access point or to Bluetooth, or stop, with all files sent or not.
 */
package unnamed

enum class SwitchStrategy {
    SWITCH_TO_AP,
    SWITCH_TO_BLE,
    COMPLETE_STOP,
    COMPLETE_STOP_NOT_FINISH,
}
