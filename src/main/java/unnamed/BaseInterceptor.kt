/*
 * An interceptor of mini apps' plug-in calls (an InterceptChain over InterceptContext); an
 * asynchronous one is skipped when the chain runs synchronously.
 */
package unnamed

abstract class BaseInterceptor(private val async: Boolean) : Interceptor2<InterceptContext, Any?> {
    override fun isAsync(): Boolean = async
}
