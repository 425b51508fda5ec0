/*
 * Holds one public, non-final static int used as a layout resource id.
 */
package unnamed;

public final class LayoutResIds {

    public static int layoutResId = 2130903040;
}
