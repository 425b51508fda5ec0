/*
 * Hands the links a WebView can't load itself (schemes other than http, https, file, about, data
 * and javascript, such as intent or market links) to the app that handles them.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public final class BrowserInterceptor {
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "file", "about", "data", "javascript");

    private BrowserInterceptor() {
    }

    /** Whether the url went to another app. */
    public static boolean interceptBrowserUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || WEB_SCHEMES.contains(uri.getScheme().toLowerCase())) {
            return false;
        }
        Intent intent;
        if ("intent".equalsIgnoreCase(uri.getScheme())) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
