/*
 * String resource ids read through this class instead of R.string.
 */
package unnamed;

public final class StringIds3 {
    public static int dash_group_title = R.string.dash_group_title;
}
