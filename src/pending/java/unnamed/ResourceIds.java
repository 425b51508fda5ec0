/*
 * Holds two mutable static resource ids used for a tip's text and icon.
 */
package unnamed;

public final class ResourceIds {
    public static int tipTextResId = 2131034328;
    public static int tipIconResId = 2131034465;
}
