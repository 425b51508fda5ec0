/*
 * Stand-in for the scene SDK's result callback: a value on success, or an error code and message.
 */
package com.calverex.smart.scene.api;

public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
