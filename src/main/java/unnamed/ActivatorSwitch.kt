/*
 * Whether the activation screen may ask the device for the Wi-Fi it sees before it is activated
 * (cloud feature switch "activator_wifi_list_before_active", on by default).
 */
package unnamed

object ActivatorSwitch {
    fun isEnabled(): Boolean = FeatureFlags.getBoolean("activator_wifi_list_before_active", true)
}
