/*
 * Declares a network proxy that sends a request with headers, main-frame and user-gesture flags,
 * and answers whether a key can be proxied.
 */
package com.calverex.stencil.component.webview.connect;

import android.content.Context;

import java.util.Map;

import unnamed.ProxyResponse;

public interface NetWorkProxyInterface {

    ProxyResponse sendRequest(Context context, String url, Map<String, String> headers, boolean isForMainFrame, boolean hasUserGesture, int method);

    boolean canProxy(Context context, String key);

    void setProxy(String proxy);

}
