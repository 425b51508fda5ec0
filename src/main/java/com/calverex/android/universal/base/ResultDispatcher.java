/*
 * Hands a plug-in call's outcome to the caller's callback with a raw error code: a success with
 * data, or an error with the code and message. A null callback gets nothing.
 */
package com.calverex.android.universal.base;

public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    public static <T> void sendSuccess(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        PluginResultHelper.postSuccess(callback, data);
    }

    public static void sendError(ITUNIChannelCallback<ThingPluginResult> callback, int code, String message) {
        if (callback != null) {
            ThingPluginResult result = new ThingPluginResult();
            result.errorCode = code;
            result.errorMsg = message;
            callback.onResult(result);
        }
    }
}
