/*
 * Declares a WebView resource cache that looks up stored responses by URL and file name, can be
 * switched on or off, cleared, and lists its entries keyed by string.
 */
package com.calverex.stencil.component.webview.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

import unnamed.CacheItem;

public interface URLCacheInterface {
    // 获取缓存内容
    WebResourceResponse getCachedResponse(WebView view, String url, String fileName);

    // 当前是否使用缓存
    boolean isCacheEnabled();

    // 设置是否使用缓存
    boolean setCacheEnabled(boolean useCache);

    // 清理Cache
    void clearCache();

    // 获取缓存中的所有资源列表
    Map<String, CacheItem> getCacheEntries();

    // 当前Url是否被缓存
    boolean isCached(String url);

}
