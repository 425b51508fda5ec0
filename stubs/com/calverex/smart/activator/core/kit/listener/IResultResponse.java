/*
 * Stand-in for the pairing kit's answer of a cloud call: the result or an error.
 */
package com.calverex.smart.activator.core.kit.listener;

public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String code, String message);
}
