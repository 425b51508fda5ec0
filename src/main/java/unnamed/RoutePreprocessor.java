/*
 * Brings a route request to its bare path before the interceptor and page lookup: a URL in the
 * app's scheme ("thingSmart://miniApp?uniqueCode=1") or a path with a query ("miniApp?a=1")
 * becomes the path ("miniApp"), and each query parameter a string extra, unless the request
 * already holds a value under that key.
 */
package unnamed;

import android.net.Uri;

public final class RoutePreprocessor {
    private RoutePreprocessor() {
    }

    public static void process(RouteBuilder builder) {
        String path = builder.path;
        if (path == null) {
            return;
        }
        String prefix = Router2.getScheme() + "://";
        boolean hasScheme = path.regionMatches(true, 0, prefix, 0, prefix.length());
        if (!hasScheme && path.indexOf('?') < 0) {
            return;
        }
        Uri uri = Uri.parse(hasScheme ? path : prefix + path);
        builder.path = uri.getHost();
        for (String key : uri.getQueryParameterNames()) {
            if (!builder.extras.containsKey(key)) {
                builder.extras.putString(key, uri.getQueryParameter(key));
            }
        }
    }
}
