/*
 * The camera panel's cloud requests: a Business whose calls the panel and message center make
 * with their own API names.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.bean.AiEventFeedbackAccessBean;

public class PanelBusiness extends Business {

    /** Whether feedback on the AI event behind queryId may be sent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getAiEventFeedbackAccess(String queryId, Business.ResultListener listener) {
        ApiParams params = new ApiParams("smart.ipc.ai.feedback.access", "1.0");
        params.putPostData("queryId", queryId);
        asyncRequest(params, AiEventFeedbackAccessBean.class, listener);
    }
}
