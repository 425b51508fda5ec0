/*
 * The result of a mini-app call that ends in success or failure, each with a value of one type
 * (a JSON string for script calls, an ApiResult2 for API calls).
 */
package com.zenlanex.smart.gzlminiapp.core.api.callback;

public interface IGZLResultCallback2<T> {

    void onSuccess(T result);

    void onFail(T result);
}
