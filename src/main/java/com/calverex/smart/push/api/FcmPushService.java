/*
 * The Firebase push channel service, which the Firebase push SDK's module registers: w2 asks it for
 * this phone's push token, which it hands to the callback once it has one.
 */
package com.calverex.smart.push.api;

import unnamed.ServiceHandle;

public abstract class FcmPushService extends ServiceHandle {
    public abstract void w2(TokenCallback callback);

    /** Receives the push token. */
    public interface TokenCallback {
        void onToken(String token);
    }
}
