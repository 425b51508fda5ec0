/*
 * Holds one resource id in a public, mutable static int field.
 */
package unnamed;

public final class ResourceIdHolderB {
    public static int resourceId = 0x7f06008c;
}
