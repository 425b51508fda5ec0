/*
 * Models values that are pushed to callbacks, either given directly, computed on demand, or
 * relayed through a transformation. Callers build a Deferred through the Factory functions and
 * call observe. observe wraps the callback so that the done flag is set after delivery, then hands
 * the wrapper to the subclass's dispatch. Transforms chain by observing their upstream deferred,
 * and the value then flows back down through each transformation.
 */
package com.calverex.android.universal.apimanager.intercept

/**
 * An asynchronous value that is delivered to a [ValueCallback] once it is available.
 */
abstract class Deferred<T> {
    /**
     * If it is true, a value has been delivered to an observer.
     */
    @Volatile
    private var done = false

    /**
     * Receives the value delivered by a Deferred.
     */
    interface ValueCallback<T> {
        /**
         * successful events
         *
         * @param value the value to be dispatched
         */
        fun onValue(value: T)
    }

    /**
     * Dispatches the value to the callback and marks this deferred as done afterwards.
     */
    fun observe(callback: ValueCallback<T>) {
        // The wrapper sets done only after the callback returns, so a callback that throws leaves
        // done false.
        dispatch(CallbackWrapper(callback, this))
    }

    protected abstract fun dispatch(callback: ValueCallback<T>)

    companion object Factory {
        /**
         * Return immeditly.
         *
         * @param value immediately return value
         * @return deferred
         */
        fun <T> of(value: T): Deferred<T> {
            return ImmediateDeferred(value)
        }

        /**
         * value which as executed the delay
         *
         * @param lazyValue the value to lazy load
         * @return deferred
         */
        fun <T> lazy(lazyValue: () -> T): Deferred<T> {
            // The lambda runs on every observe and its result is not cached, so observing twice
            // evaluates it twice.
            return LazyDeferred(lazyValue)
        }

        /**
         * Passes each value of this deferred through the transformation,
         * which delivers the result to the given callback.
         *
         * @param transformation transformation
         * @return deferred
         */
        fun <T> Deferred<T>.transform(transformation: (T, ValueCallback<T>) -> Unit): Deferred<T> {
            // T is kept, so the transformation cannot change the value's type. For example,
            // of(1).transform { v, cb -> cb.onValue(v + 1) } delivers 2 when observed; if the
            // transformation never calls cb, nothing is delivered.
            return TransformDeferred(this, transformation)
        }

        private fun <T> setDone(deferred: Deferred<T>, done: Boolean) {
            deferred.done = done
        }

        private class CallbackWrapper<T>(
            private val callback: ValueCallback<T>,
            private val deferred: Deferred<T>
        ) :
            ValueCallback<T> {
            override fun onValue(value: T) {
                callback.onValue(value)
                // Runs after the callback, so done is true only once delivery has completed
                // without an exception.
                setDone(deferred, true)
            }
        }

        private class ImmediateDeferred<T>(val value: T) :
            Deferred<T>() {
            override fun dispatch(callback: ValueCallback<T>) {
                // Delivers synchronously on the caller's thread, once for each observe call.
                callback.onValue(value)
            }
        }

        private class LazyDeferred<T>(private val lazyValue: () -> T) :
            Deferred<T>() {
            override fun dispatch(callback: ValueCallback<T>) {
                callback.onValue(lazyValue())
            }
        }

        private class TransformDeferred<T>(
            private val deferred: Deferred<T>,
            private val transformation: (T, ValueCallback<T>) -> Unit
        ) :
            Deferred<T>() {
            override fun dispatch(callback: ValueCallback<T>) {
                // Observing upstream through observe also marks the upstream deferred done, after
                // the transformation returns.
                deferred.observe(TransformCallback(transformation, callback))
            }
        }

        private class TransformCallback<T>(
            private val transformation: (T, ValueCallback<T>) -> Unit,
            private val callback: ValueCallback<T>
        ) : ValueCallback<T> {
            override fun onValue(value: T) {
                // The transformation decides whether and when to call the downstream callback,
                // possibly later or more than once.
                transformation(value, callback)
            }
        }
    }
}
