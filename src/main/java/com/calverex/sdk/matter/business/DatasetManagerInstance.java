/*
 * The Thread network datasets of the gateways, kept by the cloud: queryDataset hands on the
 * cloud's reply ({"data": {"dataSet": hex, ...}}) as text, and saveDataset asks the cloud to keep
 * the network of a newly added gateway.
 */
package com.calverex.sdk.matter.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * Both requests go through one shared Business instance, send the gateway id as post data and need
 * a logged-in session. queryDataset passes the cloud's reply on as JSON text, or "{}" when the
 * reply has no body, and passes a failure's code and message to the callback. saveDataset only
 * logs its outcome, so a caller never learns whether the save worked.
 */
public enum DatasetManagerInstance {
    INSTANCE;

    private final Business business = new Business();

    public void queryDataset(String gwId, IThingDataCallback<String> callback) {
        ApiParams params = new ApiParams("matter.thread.dataset.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        business.asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // The callback hears the cloud's own error code and message, not a code made here.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // A null body becomes "{}", so a caller that parses the text gets an empty object
                // instead of a null.
                callback.onSuccess(result == null ? "{}" : result.toJSONString());
            }
        });
    }

    public void saveDataset(String gwId) {
        ApiParams params = new ApiParams("matter.thread.dataset.save", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.w("thing_matter_pair ", "saveDataset " + gwId + " failed: " + response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.i("thing_matter_pair ", "saveDataset " + gwId);
            }
        });
    }
}
