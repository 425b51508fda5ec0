/*
 * Runs a hybrid WebView page through its lifecycle, offering each event to InterceptorRegistry
 * before its own handling. onPageStarted clears manifestSeen and records currentUrl.
 * shouldInterceptRequest sets manifestSeen when a ".manifest" URL is requested and serves manifest
 * resources from the cache loader. onPageFinished then processes the manifest for the recorded
 * URL. Navigation passes through interceptors, mailto/tel intents, the URL filter and the browser
 * interceptor, in that order. The start and finish callbacks cast the view to ThingWebView
 * unchecked, so this client must be attached to that view type.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.stencil.component.webview.cache.URLCacheProcessEventHandler;
import com.calverex.stencil.component.webview.webview.ThingWebView;

public class HybridWebViewClient extends BaseWebViewClient {

    private static final String TAG = "HybridWebViewClient";

    protected Context context;

    public static boolean debugEnabled = false;

    /**
     * Per-page flag: cleared on every page start and set once any request URL ends in ".manifest";
     * page finish reads it to decide whether to process the manifest.
     */
    private boolean manifestSeen = false;
    /**
     * Last URL passed to onPageStarted. The cache loader receives it as the page a resource
     * belongs to, and manifest processing receives it too. It stays null until the first page
     * start.
     */
    private String currentUrl = null;

    public HybridWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Returns the language code passed to the page; empty and simplified Chinese map to "zh".
     */
    private String getLanguageCode() {
        // Examples: "zh_Hans" lowercases to contain "hans" and becomes "zh"; "ZH-CN" becomes "zh";
        // "en" is kept. A null result is caught by isEmpty first, so toLowerCase never runs on
        // null.
        String language = ThingUtil.getLang(ServiceLocator.getContext());
        if (TextUtils.isEmpty(language) || language.toLowerCase().contains("hans")
                || "zh_cn".equals(language.toLowerCase()) || "zh-cn".equals(language.toLowerCase())) {
            language = "zh";
        }
        return language;
    }

    @Override
    public void onPageFinished(WebView view, String newUrl) {
        super.onPageFinished(view, newUrl);


        InterceptorRegistry.getInstance().dispatch(InterceptPoint.PAGE_FINISH, view, newUrl);
        ThingWebView thingWebView = (ThingWebView)view;
        Logger2.i(TAG, "Page finish: " + newUrl);

        // Code 401 goes to the view before the version event is sent.
        thingWebView.onPageLoadState(401, null);
        // The version is fixed, so the payload looks like {'version':'1.0.0', 'lang':'zh'}.
        thingWebView.getCallBackContext().dispatchEvent(HybridEvents.VERSION_INFO, String.format("{'version':'%s', 'lang':'%s'}",
                "1.0.0", getLanguageCode()));
        // A manifest is processed only when this page requested one while loading.
        if (manifestSeen) {
            ManifestManager.getInstance().processManifest(currentUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String newUrl, Bitmap bitmap) {
        super.onPageStarted(view, newUrl, bitmap);
        InterceptorRegistry.getInstance().dispatch(InterceptPoint.PAGE_START, view, newUrl);
        if (Logger2.isEnabled()) {
            Logger2.i(TAG, "Page start: " + newUrl);
        }
        // Cleared before the new page's requests arrive, so a manifest seen on the previous page
        // does not carry over.
        manifestSeen = false;
        this.currentUrl = newUrl;
        ThingWebView thingWebView;
        thingWebView = (ThingWebView)view;
        thingWebView.onPageLoadState(400, null);

    }


    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Logger2.i(TAG, "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The failing URL is passed twice: once as the dispatch URL and once among the extra
        // arguments after the code and description.
        InterceptResult dispatch = InterceptorRegistry.getInstance().dispatch(InterceptPoint.RECEIVED_ERROR, view, failingUrl, errorCode, description, failingUrl);
        if (dispatch.handled) {
            return;
        }
        // Handle the error
        String currentUrl = view.getUrl();
        // Code 402 is reported only when the failure is for the page itself or no page URL is
        // known yet. Failed subresources are left alone.
        if (currentUrl == null || currentUrl.equals(failingUrl)) {
            ((ThingWebView) view).onPageLoadState(402, failingUrl);
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        Logger2.e(TAG, "onReceivedSslError: " + error);
    }



    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger2.i(TAG, "Intercept Request start, " + url);

        // Computed first so it can be the fallback whenever neither an interceptor nor the
        // manifest cache supplies a response.
        WebResourceResponse requestResponse = super.shouldInterceptRequest(view, url);

        // A handled result returns early only if its content is a WebResourceResponse. Any other
        // handled result carries on as if unhandled.
        InterceptResult proxyInterceptor = InterceptorRegistry.getInstance().dispatch(InterceptPoint.INTERCEPT_REQUEST, view, url);
        if (proxyInterceptor.handled) {
            if (proxyInterceptor.content != null && proxyInterceptor.content instanceof WebResourceResponse) {
                return (WebResourceResponse) proxyInterceptor.content;
            }
        }
        // Remember whether the page requested a manifest
        if (!manifestSeen && url.endsWith(".manifest")) {
            manifestSeen = true;
        }
        // check webview cache
        if (CacheManager.getCacheMode() != null && (!CacheManager.getCacheMode().isEnabledFor(url))) {
            // This runs on every request whose URL the mode reports as not enabled, not only once.
            CacheManager.getCacheMode().init();     // init the cache mode
        }
        // Each handler sees every request through onResourceRequest; onCachedResponse is called
        // only when a cached response is actually served.
        if (CacheManager.getEventHandlers() != null && !CacheManager.getEventHandlers().isEmpty()) {
            for (URLCacheProcessEventHandler handler: CacheManager.getEventHandlers()) {
                handler.onResourceRequest(url);
            }
        }

        if (ManifestManager.getInstance().isInManifest(url)) {  //resource in manifest
            // If the resource is neither cached nor preloaded, or the loader returns null, the
            // base response from above is used.
            if (ManifestManager.getInstance().isCached(url) || ManifestManager.getInstance().isPreloaded(url)) { // resource was cached
                WebResourceResponse response = CacheManager.getCacheLoader().load(view, url, currentUrl);
                if (response != null) {
                    if (CacheManager.getEventHandlers() != null && !CacheManager.getEventHandlers().isEmpty()) {
                        for (URLCacheProcessEventHandler handler: CacheManager.getEventHandlers()) {
                            handler.onCachedResponse(url, response);
                        }
                    }

                    return response;
                }
            }
        }
        return requestResponse;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.i(TAG, "shouldOverrideUrlLoading: " + url);
        super.shouldOverrideUrlLoading(view, url);
        InterceptResult proxyInterceptor = InterceptorRegistry.getInstance().dispatch(InterceptPoint.OVERRIDE_URL, view, url);
        if (proxyInterceptor.handled) {
            return true;
        }

        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                Logger2.e(TAG, "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
            }
            // mailto and tel links are always consumed, even when no app handles them, so the
            // WebView never tries to load them itself.
            return true;
        }

        boolean filterResult = false;
        try {
            // The filter rules are refreshed before filtering when needsUpdate(false) asks for it.
            // Any exception is logged and swallowed, and navigation goes on to the browser check.
            if (UrlFilterManager.getInstance() != null && UrlFilterManager.getInstance().isEnabled()) {
                if (UrlFilterManager.getInstance().needsUpdate(false)) {
                    UrlFilterManager.getInstance().update();
                }
                filterResult = UrlFilterManager.getInstance().doFilter(url);
                if (filterResult) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
        }

        try {
            // Throwable is caught here, so even errors in this check end in returning false.
            if (BrowserInterceptor.interceptBrowserUrl(context, url)) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.e(TAG, "BrowserUrlInterceptor failed: " + e);
        }
        // Returning false lets the WebView load the URL itself.
        return false;
    }
}
