/*
 * Coroutine starters that the app's screens call from Java-style code: launch runs the block in
 * the scope, delayMillis suspends for the given time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CoroutineBuilders {
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)
}

suspend fun delayMillis(millis: Long) = delay(millis)
