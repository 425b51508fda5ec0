/*
 * Says which pages may use the web container's JS bridge.
 */
package com.calverex.smart.webcontainer_api;

public interface JsBridgeWhitelistChecker {
}
