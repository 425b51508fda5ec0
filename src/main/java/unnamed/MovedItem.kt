/*
 * A light device or a light group as it is listed in (or moved into) a room, with its place in
 * the room's order: exactly one of device and group is set. entityId is the device id or the group
 * id as text, entityName its name.
 */
package unnamed

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class MovedItem(
    private val device: DeviceBean?,
    private val group: GroupBean?,
    val displayOrder: Int,
) {
    val isGroup: Boolean
        get() = group != null

    val entityId: String?
        get() = group?.id?.toString() ?: device?.devId

    val entityName: String?
        get() = group?.name ?: device?.name

    /** The entity's data point codes (code to value), or null when the SDK gave none. */
    fun dpCodes(): Map<String, Any?>? = group?.dpCodes ?: device?.dpCodes
}
