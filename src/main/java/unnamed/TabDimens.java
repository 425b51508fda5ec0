/*
 * The dimen resources of the main screen's tab bar.
 */
package unnamed;

import com.calverex.smart.R;

public final class TabDimens {
    public static final int tabBarHeight = R.dimen.tab_bar_height;

    private TabDimens() {
    }
}
