/*
 * Holds fifteen public static int fields, each set to a fixed integer when the class loads; none
 * is final, so any code can reassign them, and the class itself does nothing else and cannot be
 * subclassed.
 */
package unnamed;

public final class ResourceIds2 {
    public static int resourceIdA = 2131362387;
    public static int resourceIdB = 2131363260;
    public static int resourceIdC = 2131364006;
    public static int resourceIdD = 2131364020;
    public static int resourceIdE = 2131364043;
    public static int resourceIdF = 2131364044;
    public static int resourceIdG = 2131364098;
    public static int resourceIdH = 2131364233;
    public static int resourceIdI = 2131365166;
    public static int resourceIdJ = 2131366317;
    public static int resourceIdK = 2131367166;
    public static int resourceIdL = 2131367245;
    public static int resourceIdM = 2131367246;
    public static int resourceIdN = 2131367266;
    public static int resourceIdO = 2131367267;
}
