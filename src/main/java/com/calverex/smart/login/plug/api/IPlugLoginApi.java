/*
 * The login plug-in's API as its callers use it: whether a user is logged in through it.
 */
package com.calverex.smart.login.plug.api;

public interface IPlugLoginApi {
    /** True while a user is logged in through the login plug-in. */
    boolean Q0();
}
