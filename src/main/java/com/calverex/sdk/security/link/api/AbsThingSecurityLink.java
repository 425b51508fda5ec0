/*
 * The security-link service: a home's link is started with its id, and its outcome goes to the
 * callback.
 */
package com.calverex.sdk.security.link.api;

import com.calverex.sdk.security.link.api.callback.IThingSecurityLinkCallback;

public abstract class AbsThingSecurityLink {
    public abstract void initWithHomeId(long homeId, String extra, IThingSecurityLinkCallback callback);
}
