/*
 * Plain holder pairing a WebView with its URL; context stays null until a caller sets it.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public class WebViewHolder {

    public String url;

    public WebView webView;

    public Context context = null;

    public WebViewHolder(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
