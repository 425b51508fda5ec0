/*
 * Hears the answer of a mini app's call to a plug-in channel.
 */
package com.zenlanex.smart.gzlminiapp.core.api.callback

interface IChannelCallback {
    fun onResult(result: PluginResult)
}
