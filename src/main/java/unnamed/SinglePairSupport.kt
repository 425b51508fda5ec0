/*
 * Whether a device picked from the scan-device sheet is paired on its own (cloud feature switch
 * "activator_single_pair", off unless the cloud sets it).
 */
package unnamed

object SinglePairSupport {
    @JvmStatic
    fun isSupported(): Boolean = FeatureFlags.getBoolean("activator_single_pair", false)
}
