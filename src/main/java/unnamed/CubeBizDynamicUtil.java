/*
 * Reads two settings from the "cubeBiz:config" group of the TangramApiService found through
 * ServiceLocator: a mini-app URL string and a support flag. Each call looks the service up again,
 * reads the value afresh and logs it under TAG.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class CubeBizDynamicUtil {
    public static String getUsabilityMiniAppUrl() {
        // null is passed as the default, so callers must be ready for a null URL.
        String usabilityMiniAppUrl = ((TangramApiService) ServiceLocator.findService(TangramApiService.class.getName()))
                .path(CUBE_BIZ_GROUP).valueString(USABILITY_MINI_APP_URL_KEY, null);
        L.i(TAG, "tangram usabilityMiniAppUrl: " + usabilityMiniAppUrl);
        return usabilityMiniAppUrl;
    }

    public static boolean isSupportUsabilityMiniApp() {
        // false is the fallback, so a missing key reads as not supported.
        boolean isSupport = ((TangramApiService) ServiceLocator.findService(TangramApiService.class.getName()))
                .path(CUBE_BIZ_GROUP).valueBoolean(SUPPORT_USABILITY_MINI_APP, false);
        L.i(TAG, "tangram supportUsabilityMiniApp: " + isSupport);
        return isSupport;
    }

    private static final String TAG = "device_info_CubeBizDynamicUtil";
    private static final String CUBE_BIZ_GROUP = "cubeBiz:config";
    private static final String USABILITY_MINI_APP_URL_KEY = "usabilityMiniAppUrl";
    private static final String SUPPORT_USABILITY_MINI_APP = "supportUsabilityMiniApp";
}
