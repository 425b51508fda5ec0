/*
 * Callback receiving response bytes with their headers, status code and info.
 */
package com.calverex.stencil.component.webview.connect;

import java.util.Map;

import unnamed.ResponseInfo;

public interface WebListenerEx {
    void onDataReceived(byte[] data, Map<String, String> headers, int status, ResponseInfo info);
}
