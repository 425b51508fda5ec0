/*
 * The Application and facts about the running app, for code that has no context of its own; and a
 * mini app's route put into its launch bundle (applyRoute).
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppContext {
    private AppContext() {
    }

    /** Puts a route into a mini app's launch bundle: its path ("path") and each query parameter. */
    public static void applyRoute(String route, Bundle bundle) {
        if (route == null || bundle == null) {
            return;
        }
        Uri uri = Uri.parse(route);
        bundle.putString("path", uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
    }

    public static Application getApplication() {
        return ServiceLocator.getApplication();
    }

    public static Context get() {
        return ServiceLocator.getApplication();
    }

    public static Context getContext() {
        return ServiceLocator.getApplication();
    }

    public static Context getAppContext() {
        return ServiceLocator.getApplication();
    }

    /** True in a debuggable build. */
    public static boolean isDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The screen's width and height in pixels; in landscape (landScreen) the longer side comes
     * first, otherwise the shorter. Null without a context.
     */
    public static int[] getScreenSize(Context context, boolean landScreen) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longer = Math.max(metrics.widthPixels, metrics.heightPixels);
        return landScreen ? new int[]{longer, shorter} : new int[]{shorter, longer};
    }

    /** The host app's id in the cloud, as the SDK was started with; empty until it has one. */
    public static String getAppId() {
        SdkInitParams params = ThingSdkLauncher.getParams();
        return params == null || params.appId == null ? "" : params.appId;
    }

    /** The signed-in account's id, or null when no one is signed in. */
    public static String getUserId() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getUid();
    }

    /** The white-label mark of this build: the app key it was made with. */
    public static String getWhiteMark() {
        SdkInitParams params = ThingSdkLauncher.getParams();
        return params == null ? null : params.appKey;
    }

    private static final Pattern CHROME_VERSION = Pattern.compile("Chrome/([\\d.]+)");

    /** The WebView (Chrome) version in a user agent, or "unknown". */
    public static String getWebViewVersion(String userAgent) {
        Matcher matcher = CHROME_VERSION.matcher(userAgent == null ? "" : userAgent);
        return matcher.find() ? matcher.group(1) : "unknown";
    }

    /** A mini app's name, as the cloud gave it. */
    public static String getAppName(MiniApp app) {
        MiniAppInfo info = app.getMiniAppInfo();
        return info == null ? null : info.getMiniProgramName();
    }

    /** A text of the mini app's language pack, or null when the pack has no such key. */
    public static String getLanguageText(MiniApp app, String key) {
        return app == null ? null : app.getLanguageTexts().get(key);
    }

    /** A text of the mini app's language pack; the key itself when the pack has no such text. */
    public static String getLangStringByKey(MiniApp app, String key) {
        String text = getLanguageText(app, key);
        return text == null ? key : text;
    }

    /**
     * Whether a mini app's debug tools may be shown: in a debuggable build, and for any release
     * that isn't a published one (versionType 3).
     */
    public static boolean isDebugAvailable(MiniApp app) {
        if (isDebug()) {
            return true;
        }
        MiniAppInfo info = app == null ? null : app.getMiniAppInfo();
        return info != null && info.getVersionType() != 3;
    }

    /** A mini app's page-runtime context was released: the mini app lets go of it. */
    public static void unregister(MiniApp app) {
        if (app != null) {
            app.clearUniContext();
        }
    }
}
