/*
 * Holds one public, mutable static int used as an identifier value.
 */
package unnamed;

public final class ResourceIds12 {
    public static int resourceId = 2131034431;
}
