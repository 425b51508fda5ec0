/*
 * The strings of the AI toy's call alert: a, the alert's text under the caller's name.
 */
package unnamed

import com.calverex.smart.R

object CallStringIds {
    @JvmField
    val a = R.string.ai_toy_call_content
}
