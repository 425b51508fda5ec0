/*
 * Switches of debug-only behaviour, all off in this build: extra integrity logging of the home's
 * cards (enabled), and keeping the temporary opus files of audio transfers.
 */
package unnamed

object DebugFlags {
    @JvmField
    var enabled = false

    @JvmStatic
    fun keepOpusFiles(): Boolean = false
}
