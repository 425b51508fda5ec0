/*
 * Holds one public static resource id that any class can read or reassign.
 */
package unnamed;

public final class ResourceIdHolder2 {
    public static int resourceId = 2131366013;
}
