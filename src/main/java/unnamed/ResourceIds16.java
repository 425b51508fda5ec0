/*
 * Holds eleven int resource ids, each field set to the number in its own name. The fields are
 * public, static and not final, so any code can reassign them at run time.
 */
package unnamed;

public final class ResourceIds16 {
    public static int resId2131363048 = 2131363048;
    public static int resId2131363049 = 2131363049;
    public static int resId2131364399 = 2131364399;
    public static int resId2131364775 = 2131364775;
    public static int resId2131364780 = 2131364780;
    public static int resId2131365219 = 2131365219;
    public static int resId2131365278 = 2131365278;
    public static int resId2131365878 = 2131365878;
    public static int resId2131366612 = 2131366612;
    public static int resId2131367615 = 2131367615;
    public static int resId2131367924 = 2131367924;
}
