/*
 * Holds a fixed set of public static int values read by other code.
 */
package unnamed;

public final class ResourceIds {

    /**
     * The fields are not final, so they are not compile-time constants and any code can reassign
     * them.
     */
    public static int id7f130747 = 2131953479;

    public static int id7f130784 = 2131953540;

    public static int id7f1309c5 = 2131954117;

    public static int id7f1309c6 = 2131954118;

    public static int id7f1309c7 = 2131954119;

    public static int id7f1309c8 = 2131954120;

    public static int id7f1309c9 = 2131954121;

    public static int id7f1309ca = 2131954122;

    public static int id7f1309cb = 2131954123;

    public static int id7f130bec = 2131954668;

    public static int id7f130bed = 2131954669;

    public static int id7f130bee = 2131954670;
}
