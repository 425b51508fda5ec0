/*
 * Asks the cloud for the maker's product id that a third-party Matter device (by its uuid) is
 * added under.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class ThingProductInfoQuery {
    /**
     * One Business per query object sends every request that object makes.
     */
    private final Business business = new Business();

    public void getThingThirdProductInfo(String matterDevUuid, IThingDataCallback<String> callback) {
        ApiParams params = new ApiParams("matter.third.product.get", "1.0");
        // The request is marked as needing the user's session, and the device uuid is its only
        // post field.
        params.setSessionRequire(true);
        params.putPostData("uuid", matterDevUuid);
        // The result is read as a String and handed to onSuccess unchanged. On failure, the
        // response's error code and message are forwarded as they are.
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
