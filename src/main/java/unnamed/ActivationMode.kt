/*
 * How a scanned device can be paired: over Bluetooth, by Wi-Fi EZ mode, or password-free.
 */
package unnamed

enum class ActivationMode {
    BLUETOOTH,
    EZ,
    FREE_PWD,
}
