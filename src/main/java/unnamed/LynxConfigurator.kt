/*
 * Gives the page framework its settings before LynxEnv starts. The framework in this build is the
 * stand-in under stubs/com/zenlafen, which takes no settings, so there is nothing to set.
 */
package unnamed

object LynxConfigurator {
    @JvmStatic
    fun init() {
    }
}
