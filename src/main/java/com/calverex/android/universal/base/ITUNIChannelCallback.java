/*
 * Carries one outcome of a plug-in call back to the mini app that made it.
 */
package com.calverex.android.universal.base;

public interface ITUNIChannelCallback<T> {
    void onResult(T result);
}
