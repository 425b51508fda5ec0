/*
 * A one-shot timeout on a background thread of the given name: from its construction on, it calls
 * notification once the timeout in milliseconds has passed.
 */
package unnamed

import java.util.Timer
import kotlin.concurrent.schedule

open class NamedTimer(timeout: Long, notification: () -> Unit, name: String) {
    private val timer = Timer(name, true).apply {
        schedule(timeout) {
            notification()
            this@apply.cancel()
        }
    }
}
