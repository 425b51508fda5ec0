/*
 * The hybrid pages' resource cache: a folder in the app's cache where each stored resource is one
 * file named after its url. Its mode says whether it may serve a url (http and https ones, once
 * the folder is made: init); its event handlers hear it work; its loader answers a request from
 * the stored file, typed by the url's extension (null when the url is not stored).
 */
package unnamed;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.stencil.component.webview.cache.URLCacheProcessEventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CacheManager {
    /** Whether the cache may serve a url. */
    public static final class CacheMode {
        private volatile boolean ready;

        public boolean isEnabledFor(String url) {
            return ready && url != null && (url.startsWith("http://") || url.startsWith("https://"));
        }

        public void init() {
            ready = dir().isDirectory() || dir().mkdirs();
        }
    }

    /** Answers a request from the stored file. */
    public static final class CacheLoader {
        public WebResourceResponse load(WebView view, String url, String pageUrl) {
            File file = fileFor(url);
            if (!file.isFile()) {
                return null;
            }
            try {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "UTF-8", new FileInputStream(file));
            } catch (IOException e) {
                Logger2.e("CacheManager", "load " + url + ": " + e);
                return null;
            }
        }
    }

    private static final CacheMode MODE = new CacheMode();
    private static final CacheLoader LOADER = new CacheLoader();
    private static final List<URLCacheProcessEventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private CacheManager() {
    }

    public static CacheMode getCacheMode() {
        return MODE;
    }

    public static List<URLCacheProcessEventHandler> getEventHandlers() {
        return HANDLERS;
    }

    public static CacheLoader getCacheLoader() {
        return LOADER;
    }

    static File dir() {
        return new File(ServiceLocator.getContext().getCacheDir(), "hybrid_cache");
    }

    /** The file a url is stored in. */
    static File fileFor(String url) {
        return new File(dir(), UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
