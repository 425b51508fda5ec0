/*
 * Five public static int values that are not final, so any code may reassign them.
 */
package unnamed;

public final class ThemeAttrs2 {

    public static int themeAttr1 = 2130772158;

    public static int themeAttr2 = 2130772162;

    public static int themeAttr3 = 2130772163;

    public static int themeAttr4 = 2130772164;

    public static int themeAttr5 = 2130772165;
}
