/*
 * Holds five resource ids as public static ints, assigned in a static initializer when the class
 * first loads; they are not final.
 */
package unnamed;

public final class ResourceIds34 {
    public static int resourceIdFirst;
    public static int resourceIdSecond;
    public static int resourceIdThird;
    public static int resourceIdFourth;
    public static int resourceIdFifth;

    static {
        resourceIdFirst = 2131951824;
        resourceIdSecond = 2131953080;
        resourceIdThird = 2131957610;
        resourceIdFourth = 2131957612;
        resourceIdFifth = 2131957613;
    }
}
