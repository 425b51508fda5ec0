/*
 * Told how fetching an AI model's information goes: its progress, the result, or an error.
 */
package com.calverex.smart.model.manager.api.bean;

public interface ModelInfoCallback {
    void onSuccess(Object result);

    void onProgress(String jobId, int progress);

    void onError(String errorCode, String errorMsg);
}
