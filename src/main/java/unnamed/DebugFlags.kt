/*
 * Switch of debug-only behaviour, off in this build: extra integrity logging of the home's cards.
 */
package unnamed

object DebugFlags {
    @JvmField
    var enabled = false
}
