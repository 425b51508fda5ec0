/*
 * What the mini-app runtime asks of the host app: whether the SDK runs against a test cloud
 * (preview or daily, not online) and whether this is a debuggable build.
 */
package unnamed

object SmartApiFacade {
    @JvmStatic
    fun isEnvDebug(): Boolean = ThingSdkLauncher.getEnvironment() != SdkEnvironment.ONLINE

    @JvmStatic
    fun isDebugMode(): Boolean = AppContext.isDebug()
}
