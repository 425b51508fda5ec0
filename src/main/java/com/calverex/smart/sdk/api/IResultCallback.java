/*
 * The outcome of an operation that returns no value: success, or an error code and message.
 */
package com.calverex.smart.sdk.api;

public interface IResultCallback {

    void onSuccess();

    void onError(String code, String error);
}
