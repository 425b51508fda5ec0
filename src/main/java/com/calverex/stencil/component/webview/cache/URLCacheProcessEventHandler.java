/*
 * Hears the hybrid web container's cache at work: every resource request a page makes
 * (onResourceRequest), and each request the cache answers with a stored response
 * (onCachedResponse).
 */
package com.calverex.stencil.component.webview.cache;

import android.webkit.WebResourceResponse;

public interface URLCacheProcessEventHandler {
    void onResourceRequest(String url);

    void onCachedResponse(String url, WebResourceResponse response);
}
