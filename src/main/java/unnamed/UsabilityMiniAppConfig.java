/*
 * Reads the usability mini-app switch and URL from the cubeBiz:config path of the
 * TangramApiService obtained through ServiceLocator. The service is looked up afresh on every
 * call.
 */
package unnamed;

import com.calverex.smart.thingtangramapi.TangramApiService;

public class UsabilityMiniAppConfig {

    public static boolean isUsabilityMiniAppSupported() {
        TangramApiService service = (TangramApiService) ServiceLocator.getService(TangramApiService.class.getName());
        // The fallback value passed here is false.
        return service.path("cubeBiz:config")
                .valueBoolean("supportUsabilityMiniApp", false);
    }

    public static String getUsabilityMiniAppUrl() {
        TangramApiService service = (TangramApiService) ServiceLocator.getService(TangramApiService.class.getName());
        // The fallback value passed here is null.
        return service.path("cubeBiz:config")
                .valueString("usabilityMiniAppUrl", null);
    }

}
