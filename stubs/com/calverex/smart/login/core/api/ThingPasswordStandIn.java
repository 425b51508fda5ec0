/*
 * Stand-in for the login SDK's password service, whose account server can't be had: no password
 * can be changed here, so every change fails with the error a server that can't be reached gives.
 */
package com.calverex.smart.login.core.api;

import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback;

import unnamed.LoginError;
import unnamed.PasswordParams;

public class ThingPasswordStandIn implements IThingPassword {

    @Override
    public void V(PasswordParams params, ILoginSdkCallback<Object> callback) {
        if (callback != null) {
            callback.a(new LoginError("NETWORK_ERROR", "the account server can't be reached"));
        }
    }

    @Override
    public void onDestroy() {
    }
}
