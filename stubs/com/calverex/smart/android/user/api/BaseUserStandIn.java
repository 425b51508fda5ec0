/*
 * Stand-in for the account SDK's sign-in service behind IBaseUser. Accounts, passwords, tokens and
 * the maker's sign-in can't be had and aren't rebuilt: there is one local user, signed in from the
 * start. Signing out and in again changes only that state, and tells the app as the account SDK
 * does, with the app-wide "global_user_event" event ({login: false / true}).
 */
package com.calverex.smart.android.user.api;

import android.os.Bundle;

import unnamed.AppEventRouter;

public class BaseUserStandIn implements IBaseUser {
    /** The local user's id. */
    public static final String UID = "local_user";

    private volatile boolean login = true;

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public String getUid() {
        return UID;
    }

    /** The local user's phone country code: none, as no phone number is signed in. */
    @Override
    public String phoneCode() {
        return "";
    }

    public void logout() {
        setLogin(false);
    }

    public void login() {
        setLogin(true);
    }

    private void setLogin(boolean login) {
        this.login = login;
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        AppEventRouter.sendEvent("global_user_event", bundle);
    }
}
