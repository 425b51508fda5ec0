/*
 * Exposes one string resource id as a public, non-final static int.
 */
package unnamed;

public final class ResourceIds15 {
    public static int stringResId = 2131955182;
}
