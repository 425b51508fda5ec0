/*
 * Stand-in for the login SDK's password service: V changes the signed-in user's password.
 */
package com.calverex.smart.login.core.api;

import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback;

import unnamed.PasswordParams;

public interface IThingPassword {
    void V(PasswordParams params, ILoginSdkCallback<Object> callback);

    void onDestroy();
}
