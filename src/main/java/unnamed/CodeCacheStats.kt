/*
 * The state of the script engine's compiled-code cache, shown on the mini-app info page. No
 * script engine that keeps such a cache runs in this build, so the cache is off.
 */
package unnamed

object CodeCacheStats {
    enum class State { OFF, ON }

    @JvmStatic
    fun getCodeCacheState(): State = State.OFF
}
