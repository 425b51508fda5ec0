/*
 * Stand-in for the network SDK's HTTP event listener (its call statistics): the SDK itself isn't
 * served, so calls are handed to the app's own network monitor, as its main client's are.
 */
package com.calverex.smart.android.network.http;

import com.calverex.smart.android.network.manager.ThingNetworkEventListener;

import okhttp3.EventListener;

public final class HttpEventListener {
    public static final EventListener.Factory FACTORY = ThingNetworkEventListener.FACTORY;

    private HttpEventListener() {
    }
}
