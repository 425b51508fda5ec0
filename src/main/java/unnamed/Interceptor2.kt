/*
 * One step of an interceptor chain (InterceptChain): it answers the call itself or asks the chain
 * to proceed to the next step. An asynchronous step is skipped when the chain runs synchronously.
 */
package unnamed

import com.calverex.android.universal.apimanager.intercept.Deferred

interface Interceptor2<CONTEXT : RawContext, RESULT> {
    fun isAsync(): Boolean

    fun intercept(context: RawContext, chain: InterceptChain<*, *>): Deferred<Response2<RESULT>>
}
