/*
 * Runs a block on the main thread after the work in hand (posted to the main looper).
 */
@file:JvmName("Deferred")

package unnamed

import android.os.Handler
import android.os.Looper

fun runDeferred(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
