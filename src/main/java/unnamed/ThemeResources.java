/*
 * Holds a single mutable theme resource id as a static int.
 */
package unnamed;

public final class ThemeResources {
    public static int themeId = 2132018275;
}
