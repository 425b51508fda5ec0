/*
 * Groups four int values in public static fields that are not final, so any code can reassign
 * them.
 */
package unnamed;

public final class LayoutRes7 {
    public static int dialogLayout = 2131559032;
    public static int itemLayout = 2131559040;

    public static int headerLayout = 2131559041;
    public static int footerLayout = 2131559555;
}
