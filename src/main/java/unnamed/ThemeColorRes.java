/*
 * Colour resource ids of the app theme: the primary colour, that colour at 10% to 90% opacity
 * (alpha1 to alpha9), and the tab bar's colours.
 */
package unnamed;

public final class ThemeColorRes {
    public static int primary = R.color.theme_primary;
    public static int tintColorNormal = R.color.theme_tint_normal;
    public static int tabbarMainTextColor = R.color.theme_tabbar_main_text;
    public static int alpha1 = R.color.theme_primary_alpha_1;
    public static int alpha2 = R.color.theme_primary_alpha_2;
    public static int alpha3 = R.color.theme_primary_alpha_3;
    public static int alpha4 = R.color.theme_primary_alpha_4;
    public static int alpha5 = R.color.theme_primary_alpha_5;
    public static int alpha6 = R.color.theme_primary_alpha_6;
    public static int alpha7 = R.color.theme_primary_alpha_7;
    public static int alpha8 = R.color.theme_primary_alpha_8;
    public static int alpha9 = R.color.theme_primary_alpha_9;
}
