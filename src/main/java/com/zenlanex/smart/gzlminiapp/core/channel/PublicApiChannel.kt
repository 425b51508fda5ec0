/*
 * The channel through which a mini app's page calls the native APIs (module and method, with the
 * parameters as JSON) and hears the plug-ins' events: invokeAsync asks asynchronously and answers
 * through one of the two callbacks, invokeSync asks synchronously and returns the result as JSON;
 * addEventListener adds and removeEventListener removes an event listener.
 */
package com.zenlanex.smart.gzlminiapp.core.channel

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIEvent

interface PublicApiChannel {

    /** Hears every event that the plug-ins behind the channel send. */
    fun interface EventListener {
        fun onChannelEvent(event: TUNIEvent<*>)
    }

    fun invokeAsync(
        module: String,
        method: String,
        params: String?,
        success: ITUNIChannelCallback<String>?,
        fail: ITUNIChannelCallback<String>?
    )

    fun removeEventListener(listener: EventListener)

    fun addEventListener(listener: EventListener)

    fun invokeSync(module: String, method: String, params: String?): String
}
