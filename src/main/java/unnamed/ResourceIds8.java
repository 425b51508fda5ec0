/*
 * Holds one public, mutable static int resource identifier.
 */
package unnamed;

public final class ResourceIds8 {
    public static int resourceId = 2131034304;
}
