/*
 * Logs a string at debug level: "text".logD().
 */
package unnamed

import com.calverex.smart.android.common.utils.L

fun String.logD() = L.d("SmartApp", this)
