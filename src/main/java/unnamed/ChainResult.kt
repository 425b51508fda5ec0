/*
 * What a plug-in call answers at the end of its interceptor chain: the answer's payload and
 * whether the call succeeded (the chain's Response2).
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.channel.DefaultPayload

class ChainResult<T>(val payload: DefaultPayload, val success: Boolean) : Response2<T>()
