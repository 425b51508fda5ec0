/*
 * Cloud feature switches read once per activation session: the device edit dialog offers the
 * home's rooms, and lets the user rename the device.
 */
package unnamed

object ActivatorFlags {
    fun isRoomChoiceEnabled(): Boolean = FeatureFlags.getBoolean("activator_room_choice_enabled", true)

    fun isRenameEnabled(): Boolean = FeatureFlags.getBoolean("activator_device_rename_enabled", true)
}
