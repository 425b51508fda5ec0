/*
 * Stand-in for the user SDK's plug-in contract of the signed-in user: whether a user is signed in,
 * the user's id and phone country code. No sign-in service is rebuilt here: the start registers
 * BaseUserStandIn, one local user.
 */
package com.calverex.smart.android.user.api;

public interface IBaseUser {
    boolean isLogin();

    String getUid();

    String phoneCode();
}
