/*
 * Whether the mini-app runtime's debugging aids are on: while the app runs against a test
 * environment (not the online one).
 */
package unnamed

object DebugSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = SmartApiFacade.isEnvDebug()
}
