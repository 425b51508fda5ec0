/*
 * The outcome of a home or device request that returns a value: the value, or an error code and
 * message.
 */
package com.calverex.smart.home.sdk.callback;

public interface IThingResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
