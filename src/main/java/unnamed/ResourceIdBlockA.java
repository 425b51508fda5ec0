/*
 * Holds three public static integer resource identifiers, which other code can read or reassign.
 */
package unnamed;

public final class ResourceIdBlockA {
    public static int firstResourceId = 2130968655;
    public static int secondResourceId = 2130969667;
    public static int thirdResourceId = 2130969934;
}
