/*
 * Opens the page of a tapped advertisement and reports the first tap on each ad of this session
 * to the cloud (API_CLICK); clear() (logout) starts a new session.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.advertisement.api.bean.ADBannerBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {
    public static final String API_CLICK = "m.marketing.advertisement.click";
    private static final Router INSTANCE = new Router();

    /**
     * Ids of the ads already reported in this session; the concurrent set lets taps from any
     * thread share it, and add returns false for an id already present.
     */
    private final Set<Integer> clicked = ConcurrentHashMap.newKeySet();
    private final Business business = new Business();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void open(Context context, ADBannerBean bean) {
        // An ad with an empty URL opens nothing, but its tap is still reported below.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            Router2.open(context, bean.getUrl());
        }
        // Only the first tap on each ad id reaches the cloud until clear() runs.
        if (clicked.add(bean.getId())) {
            ApiParams params = new ApiParams(API_CLICK, "1.0");
            params.setSessionRequire(true);
            params.putPostData("adId", bean.getId());
            params.putPostData("position", bean.getPosition());
            // Both outcomes are ignored, and the id stays in clicked whichever way the request
            // ends.
            business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                }
            });
        }
    }

    /**
     * After this, the next tap on each ad is reported again.
     */
    public void clear() {
        clicked.clear();
    }
}
