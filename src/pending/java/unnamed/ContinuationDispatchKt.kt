/*
 * Decides how a finished DispatchedTask resumes its continuation. The task goes through the
 * continuation's dispatcher when one is needed, through the thread's unconfined event loop when it
 * is not, or directly through resume. The integer modes control this choice.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // mode 4 resumes without dispatching
    val undispatched = mode == 4
    // The dispatcher is used only when both modes agree on cancellability; dispatch(1) on a task
    // with resumeMode 2 qualifies since both are cancellable, while dispatch(0) on resumeMode 1
    // resumes directly.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode() == resumeMode.isCancellableMode()) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context))
            dispatcher.dispatch(context, this)
        else
            resumeUnconfined()
    } else {
        resume(delegate, undispatched)
    }
}

internal fun Int.isCancellableMode() = this == 1 || this == 2
internal fun Int.isReusableMode() = this == 2

/**
 * Resumes [delegate] with the state taken from this task, either directly or,
 * when [undispatched], inside the thread context of the wrapped continuation.
 */
internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        // An undispatched resume requires the delegate to be a DispatchedContinuation, because the
        // cast fails otherwise.
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS)
            continuation.updateUndispatchedCompletion(context, oldValue)
        else
            null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The old thread context is restored after the resume unless an undispatched
            // completion was registered and clearThreadContext returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

private fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active it is going to resume this task
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resume(delegate, true)
            // Runs the queued unconfined tasks until none remain, including any that the resume
            // itself queued.
            while (eventLoop.processUnconfinedEvent()) { /* loop */
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}
