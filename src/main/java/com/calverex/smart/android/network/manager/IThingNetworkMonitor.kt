/*
 * The network quality monitor's contract: it is started with the app's main HTTP client, tells
 * observers when the quality level changes, and says whether the client has room for more calls.
 */
package com.calverex.smart.android.network.manager

import android.content.Context
import okhttp3.OkHttpClient

interface IThingNetworkMonitor {
    val hasNetworkCapacity: Boolean

    val isNetworkIdle: Boolean

    fun initialize(context: Context?, client: OkHttpClient)

    fun addObserver(observer: ThingNetworkStateObserver)

    fun removeObserver(observer: ThingNetworkStateObserver)
}
