/*
 * The mini-app runtime's switches from the cloud configuration. isEnableIFR: whether mini apps
 * may use the instant first render at all (on until the cloud turns it off).
 */
package unnamed

object CloudConfig {
    @Volatile
    @JvmStatic
    var isEnableIFR: Boolean = true
}
