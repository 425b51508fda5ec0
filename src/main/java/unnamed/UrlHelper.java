/*
 * Decodes a URL-encoded (UTF-8) text; text that is not validly encoded comes back as it was.
 */
package unnamed;

import java.net.URLDecoder;

public final class UrlHelper {

    private UrlHelper() {
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
