/*
 * The outcome of a recording request: its result, or an error code and message.
 */
package com.calverex.smart.earphone.enhance.api.listener;

public interface IRecordCallBack<T> {

    void onSuccess(T result);

    void onError(String code, String error);
}
