/*
 * Stand-in for the home SDK's user handle: whether someone is signed in, and that account.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.bean.User;

public interface IThingUser {
    boolean isLogin();

    User getUser();
}
