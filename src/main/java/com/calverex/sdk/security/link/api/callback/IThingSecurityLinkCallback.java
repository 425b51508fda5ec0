/*
 * Receives the outcome of starting a home's security link.
 */
package com.calverex.sdk.security.link.api.callback;

public interface IThingSecurityLinkCallback {
}
