/*
 * Holds one layout resource id in a public static, non-final field.
 */
package unnamed;

public final class LayoutRes6 {
    public static int layoutId = 2131560681;
}
