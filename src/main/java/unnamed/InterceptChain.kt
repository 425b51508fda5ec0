/*
 * Runs interceptors lazily. proceed pulls the next eligible interceptor from the shared iterator
 * and wraps it in a Deferred, and createTerminal supplies the result once the iterator is
 * exhausted. Because the iterator is consumed, a chain instance runs only once.
 */
package unnamed

import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.android.universal.apimanager.intercept.Deferred.ValueCallback

abstract class InterceptChain<CONTEXT : RawContext, RESULT>(
    private val async: Boolean,
    private val interceptors: Iterator<Interceptor2<CONTEXT, RESULT>>
) {

    // async interceptors are skipped when the chain runs synchronously
    private fun nextInterceptor(): Interceptor2<CONTEXT, RESULT>? {
        while (interceptors.hasNext()) {
            val interceptor = interceptors.next()
            if ((interceptor.isAsync() && !async)) {
                continue
            }
            return interceptor
        }
        return null
    }

    fun proceed(
        context: CONTEXT
    ): Deferred<Response2<RESULT>> {
        val interceptor = nextInterceptor()
        return if (interceptor != null) {
            InterceptorDeferred(interceptor, context)
        } else {
            createTerminal(context)
        }
    }

    abstract fun createTerminal(context: CONTEXT): Deferred<Response2<RESULT>>


    private inner class InterceptorDeferred(
        private val interceptor: Interceptor2<CONTEXT, RESULT>,
        private val context: CONTEXT
    ) : Deferred<Response2<RESULT>>() {

        override fun dispatch(callback: ValueCallback<Response2<RESULT>>) {
            // Passing the chain lets the interceptor call proceed to reach the next interceptor or
            // the terminal.
            interceptor.intercept(context, this@InterceptChain)
                .observe(callback)
        }
    }

}
