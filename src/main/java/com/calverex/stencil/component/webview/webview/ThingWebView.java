/*
 * The hybrid web container's WebView. The container's page client reports the page's load state
 * to it (onPageLoadState: 400 started, 401 finished, 402 failed, with the failing url); nothing
 * in this tree hears those states. Through its callback context the container sends events to the
 * page's script: each is dispatched on the page's window as a CustomEvent whose detail is the
 * event's data.
 */
package com.calverex.stencil.component.webview.webview;

import android.content.Context;
import android.webkit.WebView;

public class ThingWebView extends WebView {
    /** Sends events to the page's script. */
    public static final class CallBackContext {
        private final WebView view;

        CallBackContext(WebView view) {
            this.view = view;
        }

        public void dispatchEvent(String event, String data) {
            view.evaluateJavascript("window.dispatchEvent(new CustomEvent('" + event + "', {detail: " + data + "}))", null);
        }
    }

    private final CallBackContext callBackContext = new CallBackContext(this);

    public ThingWebView(Context context) {
        super(context);
    }

    public void onPageLoadState(int state, String data) {
    }

    public CallBackContext getCallBackContext() {
        return callBackContext;
    }
}
