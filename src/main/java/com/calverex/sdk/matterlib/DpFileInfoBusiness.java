/*
 * Asks the cloud which data-point engine file each product has: the request carries the JSON array
 * of products (id, engine version and the version the app holds), and the reply lists each
 * product's file.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;

import java.util.ArrayList;

public class DpFileInfoBusiness extends Business {
    public static final String API_DP_FILE_INFO = "matter.dp.engine.file.query";

    public void queryDpFileInfo(String productIdInfo, IThingDataCallback<ArrayList<ProductCloudFileBean>> callback) {
        ApiParams params = new ApiParams(API_DP_FILE_INFO, "1.0");
        params.putPostData("productInfos", productIdInfo);
        params.setSessionRequire(true);
        asyncArrayList(params, ProductCloudFileBean.class, new ResultListener<ArrayList<ProductCloudFileBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
