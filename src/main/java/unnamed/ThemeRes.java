/*
 * Holds one public static theme id that is not final, so any code may reassign it.
 */
package unnamed;

public final class ThemeRes {
    public static int themeId = 2132018208;
}
