/*
 * Builds plug-in call outcomes and hands them to the caller's callback: a success carrying data (or
 * none), or an error carrying the plug-in error's code and a message. A null callback gets nothing.
 */
package com.calverex.android.universal.base;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public final class PluginResultHelper {
    private PluginResultHelper() {
    }

    public static <T> ThingPluginResult<T> successResult(T data) {
        ThingPluginResult<T> result = new ThingPluginResult<>();
        result.data = data;
        return result;
    }

    public static ThingPluginResult emptySuccessResult() {
        return successResult(null);
    }

    public static ThingPluginResult errorResult(TUNIPluginError error, String message) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error.getCode();
        result.errorMsg = message;
        return result;
    }

    public static <T> void postSuccess(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        if (callback != null) {
            callback.onResult(successResult(data));
        }
    }

    public static void postEmptySuccess(ITUNIChannelCallback<ThingPluginResult> callback) {
        if (callback != null) {
            callback.onResult(emptySuccessResult());
        }
    }

    public static void postError(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String message) {
        if (callback != null) {
            callback.onResult(errorResult(error, message));
        }
    }
}
