/*
 * Stand-in for the SDK's user plug-in: hands out the user handle.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingUser;

public interface IThingUserPlugin {
    IThingUser getUserInstance();
}
