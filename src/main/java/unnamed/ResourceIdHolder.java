/*
 * Holds one mutable static Android resource ID that other code may read or reassign.
 */
package unnamed;

public final class ResourceIdHolder {
    // Android resource ID
    public static int resourceId = 2131034265;
}
