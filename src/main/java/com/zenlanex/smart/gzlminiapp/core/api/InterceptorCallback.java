/*
 * Hears a chain handler's check before a mini app's request runs: a() it passed, b() it failed.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

public interface InterceptorCallback {
    void a();

    void b();
}
