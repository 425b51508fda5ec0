/*
 * Stand-in for the login SDK's result callback: the result on success, a LoginError (a) on failure.
 */
package com.calverex.smart.login.skt.api.callback;

import unnamed.LoginError;

public interface ILoginSdkCallback<T> {
    void onSuccess(T result);

    void a(LoginError error);
}
