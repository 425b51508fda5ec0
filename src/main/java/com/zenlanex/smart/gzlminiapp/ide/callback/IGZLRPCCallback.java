/*
 * Receives the IDE's answer to one call of a debug session: the result, or why it failed.
 */
package com.zenlanex.smart.gzlminiapp.ide.callback;

public interface IGZLRPCCallback<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
