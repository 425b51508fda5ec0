/*
 * Holds a Context, a fixed log tag and its own AudioSession, and defines no methods.
 */
package unnamed

import android.content.Context

class AudioHelper(private val context: Context) {
    private val logTag = "AudioService"

    private val helper = AudioSession()
}
