/*
 * Hears a chain handler's check before a mini app's request runs: onPassed() it passed, onFailed()
 * it failed.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

public interface InterceptorCallback {
    void onPassed();

    void onFailed();
}
