/*
 * The outcome of a lighting request: its result, or an error code and detail.
 */
package com.calverex.light.android.callback;

public interface IThingLightResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String errorCode, String errorDetail);
}
