/*
 * Hears one value.
 */
package com.calverex.sdk.matterlib;

public interface ValueCallback<T> {
    void onResult(T value);
}
