/*
 * Title-bar menus that screens show by name through MenuRes.
 */
package unnamed;

import com.calverex.smart.R;

public final class MenuRes {
    public static final int menu_timer_setting = R.menu.menu_timer_setting;

    private MenuRes() {
    }
}
