/*
 * What the user did on the Wi-Fi input of the activation screen.
 */
package unnamed

enum class WifiInputAction {
    CONFIRM,
    SKIP,
    NOT_FIND_WIFI,
    CANCEL,
}
