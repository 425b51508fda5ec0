/*
 * The advertisement module's log.
 */
package unnamed

import com.calverex.smart.android.common.utils.L

/**
 * Each function forwards its tag and message to L unchanged.
 */
object AdLogger {
    @JvmStatic
    fun info(tag: String, msg: String) = L.i(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = L.d(tag, msg)
}
