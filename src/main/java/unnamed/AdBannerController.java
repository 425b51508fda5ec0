/*
 * Loads the ad list for the advertisement service (loadData, then the ready hook on the main
 * thread) and reports to the cloud the banners that it is handed to show in a position's place
 * (API_SHOWN: ad ids joined by commas, position). A destroyed controller calls no hook.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.List;

public class AdBannerController {
    public static final String API_SHOWN = "m.marketing.advertisement.show";

    private final Business business = new Business();
    private volatile Runnable onReady;
    private volatile boolean destroyed;

    public void setOnReady(Runnable onReady) {
        this.onReady = onReady;
    }

    public void loadData() {
        AdDataManager.getInstance().load(() -> {
            Runnable hook = onReady;
            if (!destroyed && hook != null) {
                hook.run();
            }
        });
    }

    public void showBanners(List<String> adIds, String position) {
        if (destroyed || adIds == null || adIds.isEmpty()) {
            return;
        }
        ApiParams params = new ApiParams(API_SHOWN, "1.0");
        params.setSessionRequire(true);
        params.putPostData("adIds", TextUtils.join(",", adIds));
        params.putPostData("position", position);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        onReady = null;
        business.onDestroy();
    }
}
