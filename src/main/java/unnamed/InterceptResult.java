/*
 * What the interceptors of one moment of a hybrid page answered: whether one handled it, and what
 * it handed back (a WebResourceResponse for a resource request), or nothing.
 */
package unnamed;

public final class InterceptResult {
    public static final InterceptResult UNHANDLED = new InterceptResult(false, null);

    public final boolean handled;
    public final Object content;

    public InterceptResult(boolean handled, Object content) {
        this.handled = handled;
        this.content = content;
    }
}
