/*
 * What a device group is being built from: the device that starts it, its product, and the group
 * (0 before the group exists).
 */
package unnamed

class GroupBuilder(val devId: String, val productId: String, val groupId: Long = 0L)
