/*
 * Wraps an IResultCallback in a suspend function over CoroutineScope, so that running it in a
 * coroutine reports success to that callback. invoke builds a fresh instance holding the same
 * callback through create, then calls invokeSuspend on that instance, which is where onSuccess is
 * finally called. Nothing on this path suspends, so the callback fires synchronously on whatever
 * thread runs the coroutine body.
 */
package unnamed

import com.calverex.smart.sdk.api.IResultCallback

import kotlinx.coroutines.CoroutineScope

/**
 * The callback is the only state. It is fixed at construction and shared by every copy that create
 * makes.
 */
internal class SyncCallbackCoroutine(private val callback: IResultCallback) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invocation reports success exactly once, so running the same instance twice calls
     * onSuccess twice.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)

        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        // The copy and this instance refer to the same callback, so calling through the copy has
        // the same effect as calling invokeSuspend here.
        create().invokeSuspend()
        Filler.step()
        Filler.skip(0)
        Filler.step()
    }

    /**
     * Returns a new wrapper around the same callback reference; the callback object itself is not
     * duplicated.
     */
    fun create(): SyncCallbackCoroutine {
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.step()
        Filler.step()
        Filler.skip(0)
        Filler.skip(0)
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        Filler.step()
        Filler.skip(0)
        return SyncCallbackCoroutine(this.callback)
    }

    fun invokeSuspend() {
        // Any exception thrown by onSuccess propagates out of invoke and into the coroutine.
        this.callback.onSuccess()
    }
}
