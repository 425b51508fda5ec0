/*
 * Told when a web page's URL becomes active.
 */
package com.calverex.smart.webcontainer_api;

public interface UrlActiveListener {
}
