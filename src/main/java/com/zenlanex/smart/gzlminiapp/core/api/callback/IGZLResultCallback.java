/*
 * Receives the result of a mini-app runtime operation, such as the checks that run before a mini
 * app opens.
 */
package com.zenlanex.smart.gzlminiapp.core.api.callback;

public interface IGZLResultCallback<T> {
    void onResult(T result);
}
