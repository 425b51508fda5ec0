/*
 * The events the hybrid web container sends to a page's script (ThingWebView's callback context).
 * The names are this build's own.
 */
package unnamed;

public final class HybridEvents {
    /** The container's version and the page's language, when the page has loaded. */
    public static final String VERSION_INFO = "versionInfo";

    private HybridEvents() {
    }
}
