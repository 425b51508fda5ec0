/*
 * Keeps a legacy pool of pre-built GZLWebView instances keyed by decimal page-id strings, and
 * hands every public operation to WebViewPool.instance whenever its new pool is enabled. A
 * background warm-up touches the platform WebView provider through reflection and then raises a
 * flag. runWhenReady polls that flag on the main looper so preloading waits for the warm-up.
 * getWebView returns the pooled view stored under the page id when its configuration still
 * matches, or builds a new one. Five seconds later it evicts older or stale entries and, if none
 * are left, adds one view whose id is above the page id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.zenlanex.smart.gzlminiapp.webview.web.GZLWebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewPool2 {
    private static final String TAG_PRELOAD = "GZL_PRELOAD";
    /**
     * Static and shared by every caller; each value pairs a view with the system configuration
     * captured when it was stored, so later lookups can spot stale views.
     */
    private static final Map<String, PooledWebView> mapAvailableWebViews = new HashMap<>();
    private static volatile WebViewPool2 instance = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only startWarmUp sets this; while it is false, postWithDelay runs actions immediately
     * instead of waiting for the provider.
     */
    private static volatile boolean preloadAllowed = false;
    private static volatile boolean webViewProviderReady = false;

    private WebViewPool2() {
    }

    /**
     * Double-checked locking; the volatile field ensures a second thread never sees a half-built
     * instance.
     */
    public static WebViewPool2 getInstance() {
        if (instance == null) {
            synchronized (WebViewPool2.class) {
                if (instance == null) {
                    instance = new WebViewPool2();
                }
            }
        }
        return instance;
    }

    /**
     * Warms up the WebView provider on the shared background pool.
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    @WorkerThread
    public static void startWarmUp() {
        // Set before the warm-up is queued, so actions submitted while it runs wait instead of
        // running at once.
        preloadAllowed = true;
        ThreadUtils.executeOnSharedPool(WebViewPool2::warmUpWebViewProvider);
    }

    /**
     * Runs the supplied action once the WebView provider warm-up is done, or after at most 20 retries.
     */
    public static void runWhenReady(Runnable action) {
        postWithDelay(action, 0);
    }

    private static void postWithDelay(Runnable action, int attempt) {
        // There are three ways out: the provider is ready, warm-up never started, or the retry
        // limit is reached. Checks at attempts 0 through 19 each post a 250 ms retry, so an action
        // waits at most about 20 × 250 = 5000 ms.
        if (webViewProviderReady || !preloadAllowed || attempt >= 20) {
            action.run();
            return;
        }
        // After any wait the action runs on the main looper; when no wait is needed it runs on the
        // caller's thread.
        getInstance().mainHandler.postDelayed(() -> retryPost(action, attempt), 250);
    }

    private static void retryPost(Runnable action, int attempt) {
        postWithDelay(action, attempt + 1);
    }

    private static void warmUpWebViewProvider() {
        try {
            Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
            Method m = webViewFactory.getDeclaredMethod("getProvider");
            m.setAccessible(true);
            m.invoke(null);
        } catch (Throwable ignored) {
            // If hidden API is blocked or not found
        }
        // Set even when reflection fails, so waiting actions are released at once instead of
        // spinning until the retry limit.
        webViewProviderReady = true;
    }

    /**
     * Preloads a single WebView instance if no entries are currently available.
     */
    private void preloadWebView() {
        if (WebViewPool.instance.isNewPoolEnabled()) {
            WebViewPool.instance.preloadAsync(true, PoolCounter.baseId);
        } else {
            Logger2.error(TAG_PRELOAD, "WebViewPool preloadWebView ");

            int webViewCount = mapAvailableWebViews.size();
            Logger2.error(TAG_PRELOAD, "WebViewPool mapAvailableWebViews.size: " + webViewCount);

            // The count starts at the map size and is bumped every pass, so at most one view is
            // added, and only when the map is empty; a null view is skipped without a retry.
            while (webViewCount < 1) {
                // the id must stay above the base id
                var tmpcnt = PoolCounter.current();
                // If current() is at or below baseId, for example equal to it, the id becomes
                // baseId + 1 and the counter is moved there so later ids continue above it.
                if (tmpcnt <= PoolCounter.baseId) {
                    tmpcnt = PoolCounter.baseId + 1;
                    PoolCounter.count = tmpcnt;        // Update the counter
                }
                Logger2.error(TAG_PRELOAD, "WebViewPool preloadWebView webViewCount: " + tmpcnt);

                // The map key and the view's own page id are the same string, so getWebView can
                // find this view by page id.
                final GZLWebView webView = createWebView(true, String.valueOf(tmpcnt));
                if (webView != null) {
                    mapAvailableWebViews.put(
                        String.valueOf(tmpcnt),
                        new PooledWebView(webView, Resources.getSystem().getConfiguration()));
                }
                webViewCount++;
            }
        }
    }

    /**
     * Creates a WebView that does not come from the preload map.
     */
    @MainThread
    public GZLWebView obtainWebView(String pageId) {
        if (WebViewPool.instance.isNewPoolEnabled()) {
            return WebViewPool.instance.createWebView(false, pageId);
        } else {
            // no-preloaded webView
            Logger2.error(TAG_PRELOAD, "WebViewPool createNotPreloadWebView ");
            return createWebView(false, pageId);
        }
    }

    private GZLWebView createWebView(boolean isPreLoaded, String pageId) {
        GZLWebView webView;
        Logger2.error(TAG_PRELOAD, "[PAGE_ID_BINDING] WebViewPool createWebView isNewPackage pageId: " + isPreLoaded + " " + pageId);
        try {
            // Any construction failure yields null. Preload paths then store nothing, and
            // getWebView and obtainWebView pass the null on to their caller.
            webView = new GZLWebView(AppContext.getContext(), isPreLoaded, pageId);
        } catch (Throwable e) {
            return null;
        }
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @MainThread
    public GZLWebView getWebView(boolean isPreLoaded, String pageId) {
        if (WebViewPool.instance.isNewPoolEnabled()) {
            return WebViewPool.instance.obtain(isPreLoaded, pageId);
        } else {
            Logger2.error(TAG_PRELOAD, "[PAGE_ID_BINDING] WebViewPool getWebView isNewPackage pageId: " + isPreLoaded + " " + pageId);
            Logger2.error(TAG_PRELOAD, "WebViewPool getWebView mapAvailableWebViews.size: " + mapAvailableWebViews.size());

            GZLWebView webView;
            if (!mapAvailableWebViews.isEmpty()) {
                // Removing the entry means one preloaded view is never handed out twice; only an
                // exact key match is used, and other entries stay in the map.
                PooledWebView pooledWebView = mapAvailableWebViews.remove(pageId);
                if (pooledWebView != null && pooledWebView.getView() != null
                    && !pooledWebView.isConfigChanged(Resources.getSystem().getConfiguration())) {
                    webView = pooledWebView.getView();
                    Logger2.error(TAG_PRELOAD, "WebViewPool reuse preloaded webView for pageId: " + pageId);
                } else {
                    // A missing entry, a null view or a changed configuration all end in a freshly
                    // built view.
                    if (pooledWebView != null && pooledWebView.isConfigChanged(Resources.getSystem().getConfiguration())) {
                        // Configuration changed, discard old webView
                        Logger2.error(TAG_PRELOAD, "WebViewPool discard stale webView, config changed");
                    }
                    webView = createWebView(isPreLoaded, pageId);
                }
            } else {
                webView = createWebView(isPreLoaded, pageId);
            }
            // Queued on every legacy call, whether the lookup hit or missed.
            mainHandler.postDelayed(() -> replenishPool(pageId, isPreLoaded), 5000);
            return webView;
        }
    }

    private void replenishPool(String pageId, boolean isPreLoaded) {
        // First evict entries older than the page or built for another configuration.
        try {
            Iterator<Map.Entry<String, PooledWebView>> iterator = mapAvailableWebViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PooledWebView> entry = iterator.next();
                // With pageId "5", an entry keyed "3" is dropped and "7" stays unless its
                // configuration changed. A non-numeric key throws, and the catch stops eviction of
                // the remaining entries.
                if (Integer.parseInt(entry.getKey()) < Integer.parseInt(pageId) || entry.getValue().isConfigChanged(Resources.getSystem().getConfiguration())) {
                    iterator.remove();
                }
            }
        } catch (Exception ignored) {}

        // A refill happens only when nothing survived eviction, so this path keeps at most one new
        // view per call.
        if (mapAvailableWebViews.isEmpty()) {
            var nextWebViewId = PoolCounter.current();
            // With pageId "5" and the counter at 3, the id becomes 6 and the counter is stored as
            // 6; a counter of 8 is used unchanged.
            if (nextWebViewId <= Integer.parseInt(pageId)) {
                nextWebViewId = Integer.parseInt(pageId) + 1;
                PoolCounter.count = nextWebViewId;
            }

            GZLWebView webView = createWebView(isPreLoaded, String.valueOf(nextWebViewId));
            if (webView != null) {
                mapAvailableWebViews.put(
                    String.valueOf(nextWebViewId),
                    new PooledWebView(webView, Resources.getSystem().getConfiguration()));
            }
        }
    }

    /**
     * Non-numeric ids are dropped without work; otherwise the new pool gets purgeStale and then
     * preloadAsync, in that order, with the parsed number.
     */
    private static void bindPage(String pageId, boolean isPreLoaded) {
        int pageIdNumber;
        try {
            pageIdNumber = Integer.parseInt(pageId);
        } catch (NumberFormatException ignored) {
            return;
        }

        WebViewPool pool = WebViewPool.instance;
        pool.purgeStale(pageIdNumber);
        pool.preloadAsync(isPreLoaded, pageIdNumber);
    }

    /**
     * Schedules preloading after the given delay.
     */
    public void schedulePreload(boolean isNewPackage, String pageId, long delayMillis) {
        if (WebViewPool.instance.isNewPoolEnabled()) {
            mainHandler.postDelayed(() -> bindPage(pageId, isNewPackage), delayMillis);
        } else {
            // The legacy branch ignores pageId and isNewPackage and just queues one preload
            // attempt.
            mainHandler.postDelayed(this::preloadAsync, delayMillis);
        }
    }

    /**
     * Preloads a WebView once the WebView provider is ready.
     */
    @MainThread
    public void preloadAsync() {
        // preloadWebView runs right away if the warm-up is done or never started, otherwise after
        // the polling in postWithDelay.
        runWhenReady(this::preloadWebView);
    }

    /**
     * Clears the pool and preloads a fresh WebView.
     */
    @MainThread
    public void reset() {
        if (WebViewPool.instance.isNewPoolEnabled()) {
            WebViewPool.instance.reload();
        } else {
            // Clearing first makes preloadWebView see an empty map and build a view; a leftover
            // entry would suppress it.
            mapAvailableWebViews.clear();
            preloadAsync();
        }
    }
}
