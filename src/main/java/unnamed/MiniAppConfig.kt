/*
 * The configuration that the start hands to the mini-app runtime; Bootstrap stores it here before
 * anything else runs.
 */
package unnamed

class MiniAppConfig {
    companion object {
        @Volatile
        var config: MiniAppConfig? = null
    }
}
