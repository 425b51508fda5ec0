/*
 * String resource ids read through this class instead of R.string.
 */
package unnamed;

public final class StringRes6 {
    public static int appName = R.string.app_name;
    public static int appSuffix = R.string.app_background_suffix;
}
