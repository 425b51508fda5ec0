/*
 * Wraps a cancellation callback so that it runs at most once. Both onCancel and invoke go through
 * an atomic compare-and-set on the _invoked flag, and only the caller that moves it from 0 to 1
 * runs the handler with the cause. Later or concurrent calls do nothing, including a repeated
 * invoke. The handler runs on whichever thread wins the compare-and-set.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class InvokeOnCancelHandler(
    private val handler: (Throwable?) -> Unit
) : CancelHandlerBase() {

    @Volatile
    private var _invoked = 0

    private companion object {
        /**
         * The updater finds its field by the string name and needs it to be a volatile Int, so
         * renaming or retyping _invoked makes it fail when the companion initializes.
         */
        private val invokedUpdater =
            AtomicIntegerFieldUpdater
                .newUpdater(
                    InvokeOnCancelHandler::class.java,
                    "_invoked"
                )
    }

    override fun onCancel(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.step(0)
        Tracer.mark()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.mark()
    }
}
