/*
 * Hands a plug-in call's outcome to the caller's callback, as PluginResultHelper builds it: an
 * empty success, a success with data, or an error with the plug-in error's own message or a given
 * one. The on* and callback* forms are the same helpers under the names other plug-ins call.
 */
package com.calverex.android.universal.base;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public final class ChannelCallbackHelper {
    private ChannelCallbackHelper() {
    }

    public static void success(ITUNIChannelCallback<ThingPluginResult> callback) {
        PluginResultHelper.postEmptySuccess(callback);
    }

    public static <T> void successWithData(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        PluginResultHelper.postSuccess(callback, data);
    }

    public static void failure(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error) {
        PluginResultHelper.postError(callback, error, error.getMessage());
    }

    public static void failureWithMessage(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String message) {
        PluginResultHelper.postError(callback, error, message);
    }

    public static void onSuccess(ITUNIChannelCallback<ThingPluginResult> callback) {
        success(callback);
    }

    public static <T> void onSuccessWithData(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        successWithData(callback, data);
    }

    public static void onError(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error) {
        failure(callback, error);
    }

    public static void onErrorWithMessage(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String message) {
        failureWithMessage(callback, error, message);
    }

    public static <T> void callbackSuccess(ITUNIChannelCallback<ThingPluginResult<T>> callback, T data) {
        successWithData(callback, data);
    }

    /** An error that a device reported, with its own code and message, under the plug-in error. */
    public static void callbackFail(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String deviceCode, String deviceMessage) {
        failureWithMessage(callback, error, "[" + deviceCode + "] " + deviceMessage);
    }
}
