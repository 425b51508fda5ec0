/*
 * The conditions of a device search: rooms (or no room filter), categories and modes.
 */
package com.calverex.smart.home.adv.api.bean

class DeviceSearchConditionsBean(
    var noRoomFilter: Boolean = false,
    private val roomIds: MutableList<Long> = ArrayList(),
    private val categoryIds: MutableMap<String, String> = LinkedHashMap(),
    private val modeIds: MutableList<String> = ArrayList(),
) {
    fun getRoomIds(): MutableList<Long> = roomIds

    /** Category id to its name. */
    fun getCategoryIds(): MutableMap<String, String> = categoryIds

    fun getModeIds(): MutableList<String> = modeIds
}
