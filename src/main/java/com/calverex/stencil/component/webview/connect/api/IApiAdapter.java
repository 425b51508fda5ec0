/*
 * Declares a converter that turns an ApiRequest2 into a string.
 */
package com.calverex.stencil.component.webview.connect.api;

import unnamed.ApiRequest2;

public interface IApiAdapter {
    String adapt(ApiRequest2 request);
}
