/*
 * Holds one static int resource id that other code can read or reassign.
 */
package unnamed;

public final class ResourceIds18 {
   public static int resourceId = 2131165374;
}
