/*
 * A plug-in channel's answer: its code and message.
 */
package com.zenlanex.smart.gzlminiapp.core.api.callback

data class PluginResult(val code: Int, val msg: String?)
