/*
 * Cloud feature switches read once per activation session: cancelling a running activation is
 * allowed, and Bluetooth batch activation is allowed.
 */
package unnamed

object ActivatorFlags {
    fun isCancelled(): Boolean = FeatureFlags.getBoolean("activator_cancel_enabled", true)

    fun isBleFlag(): Boolean = FeatureFlags.getBoolean("activator_ble_batch_enabled", false)
}
