/*
 * Asks the language update API for the resource link of the current language bucket and hands the
 * parsed ResourceUrlBean to the caller's callback. The request is asynchronous and is sent without
 * requiring a session. If no bucket is known, it only logs and returns, so nothing is sent and the
 * callback never fires. A failed request does not reach the callback either.
 */
package com.calverex.smart.dynamic.string.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.dynamic.string.bean.ResourceUrlBean;

import unnamed.LanguageBucketProvider;

public class StringSourceBusiness extends Business {
    public interface RequestCallback {
        /**
         * 当请求到资源链接
         *
         * @param bean
         */
        void onResourceUrlReceived(ResourceUrlBean bean);
    }

    /**
     * requestCallback may be null: the request is still sent, but its result is dropped.
     */
    public void requestStringSource(RequestCallback requestCallback) {
        ThingApiParams urlParams = new ApiParams("thing.m.language.update", "2.0");
        String languageBucket = LanguageBucketProvider.getInstance().getLanguageBucket();
        // Checked before any post data is added, so a null or empty bucket cancels the whole
        // request.
        if (TextUtils.isEmpty(languageBucket)) {
            L.i("StringSourceBusiness", "--language bucket-is-null-");
            return;
        }
        urlParams.putPostData("languageBucket", languageBucket);
        urlParams.putPostData("ruleVer", 1);
        urlParams.putPostData("codeAnonymization", true);
        urlParams.setSessionRequire(false);
        // ResourceUrlBean.class sets the type the response is parsed into. The listener's
        // onSuccess and onFailure only forward to the two helper methods below.
        asyncRequest(urlParams, ResourceUrlBean.class, new ResultListener<ResourceUrlBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                onBusinessSuccess(businessResponse, resourceUrlBean, s);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                onBusinessFail(businessResponse, resourceUrlBean, s);
            }

            public void onBusinessSuccess(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                // Only the success path reaches the caller.
                if (requestCallback != null) {
                    requestCallback.onResourceUrlReceived(resourceUrlBean);
                }
            }

            public void onBusinessFail(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                new StringBuilder().append("-fail-businessResponse-").append(businessResponse);
            }
        });
    }
}
