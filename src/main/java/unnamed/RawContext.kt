/*
 * The context of one call that runs through an interceptor chain (InterceptChain): each
 * interceptor and the chain's terminal are handed it.
 */
package unnamed

interface RawContext
