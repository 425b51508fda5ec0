/*
 * The camera panel's cloud requests: a Business whose calls the panel and message center make
 * with their own API names.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.bean.AiEventFeedbackAccessBean;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;

import java.io.File;

public class PanelBusiness extends Business {

    /** Whether feedback on the AI event behind queryId may be sent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getAiEventFeedbackAccess(String queryId, Business.ResultListener listener) {
        ApiParams params = new ApiParams("smart.ipc.ai.feedback.access", "1.0");
        params.putPostData("queryId", queryId);
        asyncRequest(params, AiEventFeedbackAccessBean.class, listener);
    }

    /** Whether the device can identify the birds in its recordings. */
    public void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("smart.ipc.bird.identify.capability", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The state text of the recognition service with this code in the current home. */
    public void getRecognitionServiceState(String serviceCode, long homeId, Business.ResultListener<String> listener) {
        ApiParams params = new ApiParams("smart.ipc.recognition.service.state", "1.0");
        params.putPostData("serviceCode", serviceCode);
        params.putPostData("homeId", homeId);
        asyncRequest(params, String.class, listener);
    }

    /** The address of the page where cloud storage for the device is bought. */
    public void getCloudStorageUrl(String devId, long homeId, Business.ResultListener<String> listener) {
        ApiParams params = new ApiParams("smart.ipc.cloud.storage.url", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", homeId);
        asyncRequest(params, String.class, listener);
    }

    /** Where and with which key to upload one file of a session, named fileName in the cloud. */
    public void getUploadSign(String sessionId, String fileName, File file, String contentType,
                              String source, Business.ResultListener<ImageUrlGetBean> listener) {
        ApiParams params = new ApiParams("smart.ipc.file.upload.sign", "1.0");
        params.putPostData("sessionId", sessionId);
        params.putPostData("fileName", fileName);
        params.putPostData("fileSize", file.length());
        params.putPostData("contentType", contentType);
        params.putPostData("source", source);
        asyncRequest(params, ImageUrlGetBean.class, listener);
    }

    /** The recommendations pushed to the user's camera screens (a list of SmartRecommendResultVO). */
    public void getPushRecommendList(Business.ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        ApiParams params = new ApiParams("smart.ipc.push.recommend.list", "1.0");
        asyncRequest(params, listener);
    }

    /** Whether the user's smart event search (AI text search of recordings) is switched on. */
    public void getSmartEventSwitch(Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("smart.ipc.smart.event.switch", "1.0");
        asyncRequestBoolean(params, listener);
    }
}
