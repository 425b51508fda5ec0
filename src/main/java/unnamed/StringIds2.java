/*
 * Groups numbered int values that other code reads as resource identifiers. Because the fields are
 * static but not final, each use reads the current field value rather than an inlined constant,
 * and any reassignment is seen by every reader.
 */
package unnamed;

public final class StringIds2 {
    // IDs of string resources.
    public static int stringId01 = 2131957403;
    public static int stringId02 = 2131957404;
    public static int stringId03 = 2131957405;
    public static int stringId04 = 2131957406;
    public static int stringId05 = 2131957407;
    public static int stringId06 = 2131957408;
    public static int stringId07 = 2131957409;
    public static int stringId08 = 2131957410;
    public static int stringId09 = 2131957411;
    public static int stringId10 = 2131957412;
    public static int stringId11 = 2131957413;
    public static int stringId12 = 2131958541;
    public static int stringId13 = 2131960542;
    public static int stringId14 = 2131960545;
}
