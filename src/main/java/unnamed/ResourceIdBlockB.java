/*
 * Holds a single public static, reassignable integer resource identifier.
 */
package unnamed;

public final class ResourceIdBlockB {
    public static int resourceId = 2131034389;
}
