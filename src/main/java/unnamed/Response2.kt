/*
 * What one call that ran through an interceptor chain answers (InterceptChain): an interceptor's
 * own answer or the chain's terminal one, of type T.
 */
package unnamed

open class Response2<out T>
