/*
 * Asks the cloud for the Matter node ids (node and fabric) of devices.
 */
package com.calverex.sdk.matter.presenter;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * Posts a comma-joined list of device ids to the cloud API matter.device.node.list, marked as
 * needing a session. It hands the parsed DeviceNodeBean list, or the error code and message, to
 * the caller's callback; a single shared instance and Business object serve every query.
 */
public final class DeviceNodePresenter {
    private static final DeviceNodePresenter INSTANCE = new DeviceNodePresenter();

    private final Business business = new Business();

    private DeviceNodePresenter() {
    }

    public static DeviceNodePresenter getInstance() {
        return INSTANCE;
    }

    public void queryNodeIds(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback) {
        ApiParams params = new ApiParams("matter.device.node.list", "1.0");
        params.setSessionRequire(true);
        // For example, the ids {a, b} are sent as "a,b"; the set's iteration order decides their
        // order.
        params.putPostData("devIds", TextUtils.join(",", devIds));
        business.asyncArrayList(params, DeviceNodeBean.class, new Business.ResultListener<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DeviceNodeBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DeviceNodeBean> result, String apiName) {
                // A null result becomes an empty list, so MatterDevicePresenter can iterate it
                // with no null check.
                callback.onSuccess(result == null ? new ArrayList<>() : result);
            }
        });
    }
}
