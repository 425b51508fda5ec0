/*
 * What a room's list entry is: a device or a device group.
 */
package unnamed

enum class DeviceType2(val type: Int) {
    DEVICE(0),
    GROUP(1),
}
