/*
 * The parameters of one plug-in call of a mini app (BaseApiCall), as the interceptors read them.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.channel.DefaultPayload

class PluginPayload<T>(val payload: DefaultPayload)
