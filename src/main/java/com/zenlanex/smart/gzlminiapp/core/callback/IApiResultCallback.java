/*
 * The result of one native API call of a mini app, with the id of the script callback it answers.
 */
package com.zenlanex.smart.gzlminiapp.core.callback;

public interface IApiResultCallback<T> {

    void onSuccess(T result, String callbackId);

    void onFail(T result, String callbackId);
}
