/*
 * Offers a single looper check that returns without acting on its argument.
 */
package unnamed

import android.os.Looper

object LooperGuard {

    fun requireLooper(looper: Looper) {
    }
}
