/*
 * Acts as a CoroutineScope that swaps in a new ScopeFactory scope whenever the current one is
 * inactive, checked on every coroutineContext read.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ScopeHolder : CoroutineScope {
    private var scope: CoroutineScope = ScopeFactory.create()

    private fun activeScope(): CoroutineScope {
        if (!ScopeFactory.isActive(scope)) {
            scope = ScopeFactory.create()
        }
        return scope
    }

    override val coroutineContext: CoroutineContext
        get() = activeScope().coroutineContext
}
