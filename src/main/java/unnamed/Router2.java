/*
 * Opens the app's pages by route. A route is a path ("device_management") or a URL in the app's
 * scheme ("thingSmart://miniApp?uniqueCode=..."), whose host is the path and whose query
 * parameters become string extras (RoutePreprocessor, run by RouterInterceptorManager with the
 * path's interceptor). Each path names the page class registered for it (from SmartApplication,
 * into ModuleConfigClazzCache); PageRouter starts an Activity page with the route's extras, for a
 * result when the route has a request code. PageRouter reads the table once, when first used (the
 * app registers its pages before that): an Activity page registered, or registered anew, later
 * (tests register their own) is started through PageRouter's launcher. A URL in another scheme
 * (http, https, ...) is handed to the system.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.RoutePageModel;
import com.calverex.smart.framework.router.PageRouter;
import com.calverex.smart.framework.router.RouterInterceptorManager;

public final class Router2 {
    private static final String TAG = "Router2";
    private static final String SCHEME = "thingSmart";

    private Router2() {
    }

    /** Registers the page that a route path opens. */
    public static void register(String path, Class<?> page) {
        ModuleConfigClazzCache.getInstance().getPageRouteMap().put(path, new RoutePageModel(page));
    }

    /** The app's own URL scheme. */
    public static String getScheme() {
        return SCHEME;
    }

    public static String scheme() {
        return SCHEME;
    }

    // Builders for a path, with or without extras

    public static RouteBuilder buildRoute(Context context, String path) {
        return new RouteBuilder(context, path);
    }

    public static RouteBuilder buildRoute(Context context, String path, Bundle extras) {
        return new RouteBuilder(context, path).withExtras(extras);
    }

    public static RouteBuilder createRoute(Context context, String path) {
        return buildRoute(context, path);
    }

    public static RouteBuilder createRouteWithExtras(Context context, String path, Bundle extras) {
        return buildRoute(context, path, extras);
    }

    public static RouteBuilder request(Context context, String path) {
        return buildRoute(context, path);
    }

    public static RouteBuilder createRequest(Context context, String path) {
        return buildRoute(context, path);
    }

    public static RouteBuilder createRequestWithBundle(Context context, String path, Bundle extras) {
        return buildRoute(context, path, extras);
    }

    public static RouteBuilder buildUrl(Context context, String path) {
        return buildRoute(context, path);
    }

    public static RouteBuilder buildUrl(Context context, String path, Bundle extras) {
        return buildRoute(context, path, extras);
    }

    public static RouteBuilder buildUrlWithBundle(Context context, String path, Bundle extras) {
        return buildRoute(context, path, extras);
    }

    // Opening a built route

    /** Opens the page registered for the builder's path; an unknown path is logged and skipped. */
    public static void open(RouteBuilder builder) {
        if (builder == null || builder.context == null || TextUtils.isEmpty(builder.path)) {
            return;
        }
        builder = RouterInterceptorManager.getInstance().interceptRequest(builder);
        if (builder == null || TextUtils.isEmpty(builder.path)) {
            return;
        }
        RoutePageModel model = ModuleConfigClazzCache.getInstance().getPageRouteMap().get(builder.path);
        Class<?> page = model == null ? null : model.name;
        if (page == null || page == PageRouter.getInstance().findPageClass(builder.path)) {
            PageRouter.getInstance().openPage(builder);
            return;
        }
        if (!Activity.class.isAssignableFrom(page)) {
            Log.w(TAG, "no page for route: " + builder.path);
            return;
        }
        Intent intent = new Intent(builder.context, page);
        intent.putExtras(builder.extras);
        if (!(builder.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PageRouter.getInstance().launchPageIntent(intent, builder);
    }

    public static void navigate(RouteBuilder builder) {
        open(builder);
    }

    public static void route(RouteBuilder builder) {
        open(builder);
    }

    public static void execute(RouteBuilder builder) {
        open(builder);
    }

    public static void send(RouteBuilder builder) {
        open(builder);
    }

    // Opening a URL

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    /** Opens a URL with extra values for the page; see the class comment for the URL forms. */
    public static void open(Context context, String url, Bundle extras) {
        RouteBuilder builder = parse(context, url);
        if (builder != null) {
            open(builder.withExtras(extras));
        }
    }

    public static void openUrl(Context context, String url) {
        open(context, url, null);
    }

    public static void openUrl(Context context, String url, Bundle extras) {
        open(context, url, extras);
    }

    public static void navigate(Context context, String url, Bundle extras) {
        open(context, url, extras);
    }

    public static void openWithExtras(Context context, String url, Bundle extras) {
        open(context, url, extras);
    }

    public static void openForResult(Activity activity, String url, Bundle extras, int requestCode) {
        RouteBuilder builder = parse(activity, url);
        if (builder != null) {
            builder.requestCode = requestCode;
            open(builder.withExtras(extras));
        }
    }

    /**
     * The route for an app URL or a bare path; null when there is none, or when the URL is in
     * another scheme, which is then handed to the system.
     */
    private static RouteBuilder parse(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && !SCHEME.equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "nothing opens " + url);
            }
            return null;
        }
        return new RouteBuilder(context, url);
    }
}
