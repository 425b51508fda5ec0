/*
 * Holds one public static integer resource identifier that can be reassigned.
 */
package unnamed;

public final class ResourceIdBlockC {
    public static int resourceId = 2131034241;
}
