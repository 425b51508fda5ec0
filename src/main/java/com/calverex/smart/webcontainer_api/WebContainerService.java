/*
 * Declares what a web container reads from its provider: URL listeners, a URL whitelist, primary,
 * secondary and default API parameters, headers, cookies and a JS bridge whitelist checker.
 * setExtraParam stores a key-value pair. Every method is abstract.
 */
package com.calverex.smart.webcontainer_api;

import com.calverex.smart.android.base.ApiParams;

import java.util.List;
import java.util.Map;

import unnamed.ServiceHandle;

public abstract class WebContainerService extends ServiceHandle {
    public abstract List<UrlActiveListener> getUrlActiveListeners();
    public abstract List<String> getUrlWhitelist();
    public abstract ApiParams getPrimaryApiParams();
    public abstract ApiParams getSecondaryApiParams();
    public abstract ApiParams getDefaultApiParams();
    public abstract void setExtraParam(String key, String value);
    public abstract Map<String, String> getHeaders();
    public abstract Map<String, String> getCookies();
    public abstract JsBridgeWhitelistChecker getJsBridgeWhitelistChecker();
}
