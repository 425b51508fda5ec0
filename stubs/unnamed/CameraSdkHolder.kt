/*
 * Stand-in for the pay module that the camera SDK holder hands out (a billing service, not
 * rebuilt): it answers unpaid, and the page that sells the whole-house pro mode is the one that
 * the feature switch "diyHome_pro_mode_url" names (empty when none is set).
 */
package unnamed

object CameraSdkHolder {
    val payment: Payment = Payment()

    class Payment {
        fun hasPaidToC(): Boolean = false

        fun getProModeUrl(): String = FeatureSwitch.getString("diyHome_pro_mode_url", "")
    }
}
