/*
 * String resource ids read through this class instead of R.string: the home menu's.
 */
package unnamed;

public final class StringRes7 {
    public static int openPanelFailed = R.string.home_menu_open_panel_failed;
}
