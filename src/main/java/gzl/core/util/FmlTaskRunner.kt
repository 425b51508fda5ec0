/*
 * The thread that native code runs a receiver's tasks on: the thread of the given looper.
 */
package gzl.core.util

import android.os.Looper

class FmlTaskRunner private constructor(val looper: Looper) {
    companion object {
        @JvmStatic
        fun createFromLooper(looper: Looper): FmlTaskRunner = FmlTaskRunner(looper)
    }
}
