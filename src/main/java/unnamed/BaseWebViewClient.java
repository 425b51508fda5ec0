/*
 * The base of the app's WebView clients: Android's client, which loads what a page asks for itself.
 */
package unnamed;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
