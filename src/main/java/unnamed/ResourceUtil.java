/*
 * Opens the app's pages by route or URL, through Router2.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Wraps Router2 in static calls: buildUrl returns a RouteBuilder for a path, with optional extras
 * and request code, and open or openUrl hand a builder or a URL to Router2.open.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static RouteBuilder buildUrl(Context context, String path) {
        return Router2.buildRoute(context, path);
    }

    public static RouteBuilder buildUrl(Context context, String path, Bundle extras) {
        return Router2.buildRoute(context, path, extras);
    }

    /** A route whose page answers with a result under requestCode. */
    public static RouteBuilder buildUrl(Context context, String path, Bundle extras, int requestCode) {
        RouteBuilder builder = Router2.buildRoute(context, path, extras);
        // Only this overload fills requestCode, after buildRoute returns; the other overloads
        // leave it as built.
        builder.requestCode = requestCode;
        return builder;
    }

    public static void open(RouteBuilder builder) {
        Router2.open(builder);
    }

    /**
     * The URL forms skip the builder, so no request code can be attached.
     */
    public static void openUrl(Context context, String url) {
        Router2.open(context, url);
    }

    public static void openUrlWithExtras(Context context, String url, Bundle extras) {
        Router2.open(context, url, extras);
    }
}
