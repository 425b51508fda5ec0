/*
 * Receives the result of a home SDK request.
 */
package com.calverex.sdk.home;

public interface ResultCallback<T> {
    void onSuccess(T result);
}
