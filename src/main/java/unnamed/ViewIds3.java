/*
 * View ids of the tab bar layout (LayoutIds3.nav_bar).
 */
package unnamed;

import com.calverex.smart.R;

public final class ViewIds3 {
    public static final int tab_container = R.id.tab_container;
    public static final int divider = R.id.divider;

    private ViewIds3() {
    }
}
