/*
 * Runs the device list's data updates one after another on its own thread
 * ("dev-list-data-update"), so the data container is changed by one thread only.
 */
package unnamed

import android.os.Handler

object UpdateDispatcher {
    private val handler by lazy { Handler(Schedulers.getLooper(LOOPER_NAME)) }

    const val LOOPER_NAME = "dev-list-data-update"

    @JvmStatic
    fun dispatch(block: () -> Unit) {
        handler.post(block)
    }
}
