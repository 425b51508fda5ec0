/*
 * Holds one resource id in a public, mutable static int field.
 */
package unnamed;

public final class ResourceIdHolderA {
    public static int resourceId = 0x7f05004e;
}
