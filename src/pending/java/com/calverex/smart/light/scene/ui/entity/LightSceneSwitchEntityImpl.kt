/*
 * Holds one room's scene switch values (room tab flag, room id, on and off text, dimming size) in
 * read-only properties. hasSameContent and equals both compare all five fields. isSameObject and
 * diff pass straight to the interface defaults. hashCode mixes the same five fields, so objects
 * that are equal also hash alike.
 */
package com.calverex.smart.light.scene.ui.entity

class LightSceneSwitchEntityImpl(
    private val roomTab: Boolean,
    private val roomId: Long,
    private val onStr: String?,
    private val offStr: String?,
    private val dimmingSize: Long,
) : ILightSceneSwitchEntity {

    override fun getRoomTab(): Boolean {
        return roomTab
    }

    override fun getRoomId(): Long {
        return roomId
    }

    fun getOnStr(): String? {
        return onStr
    }

    fun getOffStr(): String? {
        return offStr
    }

    override fun isSameObject(other: Any?): Boolean {
        return super.isSameObject(other)
    }

    override fun hasSameContent(other: Any?): Boolean {
        // Returns false for any other implementation of the interface, even one that holds the
        // same room values.
        if (other !is LightSceneSwitchEntityImpl) return false
        return onStr == other.onStr && offStr == other.offStr && dimmingSize == other.dimmingSize && getRoomTab() == other.getRoomTab() && getRoomId() == other.getRoomId()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LightSceneSwitchEntityImpl) return false

        if (roomTab != other.roomTab) return false
        if (roomId != other.roomId) return false
        if (onStr != other.onStr) return false
        if (offStr != other.offStr) return false
        if (dimmingSize != other.dimmingSize) return false

        return true
    }

    /**
     * Folds in each field with a multiplier of 31 and uses 0 for a null string, so objects that
     * match in equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = roomTab.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + (onStr?.hashCode() ?: 0)
        result = 31 * result + (offStr?.hashCode() ?: 0)
        result = 31 * result + dimmingSize.hashCode()
        return result
    }

    override fun diff(o: Any?): Any? {
        return super.diff(o)
    }

    override fun toString(): String {
        return "LightSceneSwitchEntity(roomTab=$roomTab, roomId=$roomId, onStr=$onStr, offStr=$offStr, dimmingSize=$dimmingSize)"
    }
}
