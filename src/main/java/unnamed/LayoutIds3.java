/*
 * Layout resource ids of the tab bar and of two list items, read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutIds3 {
    public static final int nav_bar = R.layout.nav_bar;
    public static final int textItem = R.layout.text_item;
    public static final int deviceStateItem = R.layout.device_state_item;

    private LayoutIds3() {
    }
}
