/*
 * Builds the URLs of the app's legal pages and decides when the privacy agreement is shown again.
 * Each URL builder joins the support server address, a page path and query values for package,
 * version, language and OS. The show decision reads a per-user timestamp saved by
 * saveLastExecutionTime and compares the elapsed time with a day gap taken from a feature switch.
 * Callers are expected to check shouldShowPrivacy and call saveLastExecutionTime once the
 * agreement has been shown, so that the next gap starts from that moment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;

/**
 * Utility class responsible for URL construction and privacy-related checks.
 */
public class PrivacyUrlUtils {

    /**
     * Looked up once when the class loads and may be null, which getUid treats the same as a
     * logged-out user.
     */
    private static final IBaseUser userService = PluginManager.service(
            IBaseUser.class);

    /**
     * Generates a unique key for storing last execution time.
     *
     * @return Formatted key string
     */
    public static String lastExecutionKey() {
        // The uid is appended with no separator, so a logged-out user gets the key
        // "last_execution_timeanonymous" and all logged-out sessions share one timestamp.
        return "last_execution_time" + getUid();
    }

    /**
     * Returns the current app version name.
     */
    private static String getAppVersion() {
        return ServiceLocator.getAppInfo().getAppVersion();
    }

    /**
     * Returns the server URL from network configuration, falling back to the
     * bundled default.
     */
    private static String getServerUrl() {
        // An empty or null support URL falls back to the string resource bundled with the app.
        String supportUrl = ThingSmartNetWork.getSupportUrl();
        return TextUtils.isEmpty(supportUrl)
                ? ServiceLocator.getAppContext().getString(R.string.default_support_url)
                : supportUrl;
    }

    /**
     * Construct child privacy policy URL.
     */
    public static String getChildPrivacyUrl() {
        // Unlike the other builders, the path is appended inside the format call; the result has
        // the same shape, e.g. "<server>/apps/childPrivacy?packageName=...&os=android".
        String method = "/apps/childPrivacy";
        String fullUrl = getServerUrl();
        String packageName = getPackageName2();
        String version = getAppVersion();
        String lang = getLang();
        String clientType = "android";

        // Concatenate full URL with parameters
        String url = String.format("%s?packageName=%s&version=%s&lang=%s&os=%s",
                fullUrl + method, packageName, version, lang, clientType);
        return url;
    }

    /**
     * Get user UID or anonymous identifier.
     */
    public static String getUid() {
        // Stays "anonymous" when the user service is missing or no one is logged in.
        String uid = "anonymous";
        if (userService != null && userService.isLogin()) {
            uid = userService.getUid();
        }
        return uid;
    }

    /**
     * Get the gap in days for showing privacy agreement.
     *
     * @return Number of days
     */
    public static int getPrivacyShowGapDay() {
        return parseToInt(getShowGapDayConfig());
    }

    /**
     * Construct the EU Data Act page URL.
     */
    public static String getEuDataActUrl() {
        String method = "/apps/euDataAct";
        String fullUrl = getServerUrl() + method;
        String packageName = getPackageName2();
        String version = getAppVersion();
        String lang = getLang();
        String clientType = "android";

        return String.format("%s?packageName=%s&version=%s&lang=%s&os=%s",
                fullUrl, packageName, version, lang, clientType);
    }

    /**
     * Retrieve device language setting.
     */
    private static String getLang() {
        return ThingUtil.getLang(ThingSmartNetWork.getAppContext());
    }

    /**
     * Get package name of application.
     */
    private static String getPackageName2() {
        return ServiceLocator.getAppContext().getPackageName();
    }

    /**
     * Construct privacy policy URL.
     */
    public static String getPrivacyUrl() {
        String method = "/apps/privacy";
        String fullUrl = getServerUrl() + method;
        String packageName = getPackageName2();
        String version = getAppVersion();
        String lang = getLang();
        String clientType = "android";

        return String.format("%s?packageName=%s&version=%s&lang=%s&os=%s",
                fullUrl, packageName, version, lang, clientType);
    }

    /**
     * Retrieve privacy gap day configuration.
     *
     * @return Configured gap day value or default
     */
    private static String getShowGapDayConfig() {
        // The switch value is a string, with "180" as its default; parseToInt turns it into days.
        return FeatureSwitch.getValue("privacy_show_gap_day",
                String.valueOf(180));
    }

    /**
     * Construct the service URL.
     */
    public static String getServiceUrl() {
        String method = "/apps/service";
        String fullUrl = getServerUrl() + method;
        String packageName = getPackageName2();
        String version = getAppVersion();
        String lang = getLang();
        String clientType = "android";

        return String.format("%s?packageName=%s&version=%s&lang=%s&os=%s",
                fullUrl, packageName, version, lang, clientType);
    }

    /**
     * Construct third-party SDK URL.
     */
    public static String getThirdSdkUrl() {
        String method = "/apps/thirdSdk";
        String fullUrl = getServerUrl() + method;
        String packageName = getPackageName2();
        String version = getAppVersion();
        String lang = getLang();
        String clientType = "android";

        return String.format("%s?packageName=%s&version=%s&lang=%s&os=%s",
                fullUrl, packageName, version, lang, clientType);
    }

    /**
     * Safely parse string to integer.
     *
     * @param value String value to parse
     * @return Parsed integer or default value
     */
    private static int parseToInt(String value) {
        // Any text that does not parse, including null, leaves this default, so "abc" yields 180
        // days.
        int result = 180;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            L.e("PrivacyUrlUtils", "parseToInt: ", exception);
        }
        return result;
    }

    /**
     * Determines if privacy policy should be shown based on elapsed time.
     *
     * @return True if privacy agreement should be displayed
     */
    public static boolean shouldShowPrivacy() {
        // A missing timestamp reads as 0, so on the first check the elapsed time equals the
        // current epoch time and the gap is always exceeded.
        long lastExecution = PreferencesUtil.getLong(
                lastExecutionKey(), 0L);
        long currentTime = System.currentTimeMillis();
        int configGapDay = getPrivacyShowGapDay();
        // Positive gaps shorter than 180 days are raised to 180 days
        if (configGapDay > 0 && configGapDay < 180) {
            configGapDay = 180;
        }

        // Convert days to milliseconds
        long oneDayMillis = 86400000L;
        // The int is widened to long before multiplying, so 180 days gives 15,552,000,000 ms with
        // no int overflow.
        long dynamicGapTime = configGapDay * oneDayMillis;

        boolean shouldExecute =
                (currentTime - lastExecution) >= dynamicGapTime;

        StringBuilder debugMessage = new StringBuilder().append("shouldExecuteLoadMallAndPrivacy");
        debugMessage.append(currentTime - lastExecution).append(dynamicGapTime);
        return shouldExecute;
    }

    /**
     * Saves current time as last execution time.
     *
     * @param context Unused
     */
    public static void saveLastExecutionTime(Context context) {
        long currentTime = System.currentTimeMillis();

        // The key depends on the login state at save time, so a timestamp saved while logged out
        // is not seen after login.
        String preferenceKey = lastExecutionKey();
        PreferencesUtil.set(preferenceKey, currentTime);
    }
}
