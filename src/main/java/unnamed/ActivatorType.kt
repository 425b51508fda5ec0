/*
 * The pairing flows that have their own settings and pages, each with its number.
 */
package unnamed

enum class ActivatorType(val type: Int) {
    MATTER(1),
    STATIC_IP_BLE(2),
}
