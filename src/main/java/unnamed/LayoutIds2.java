/*
 * Layouts of the mini-app pages (basic info page and its rows, board menu, capsule slot) and of
 * the abandon dialog.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutIds2 {
    public static final int activity_gzl_miniapp_basic_info = R.layout.activity_gzl_miniapp_basic_info;
    public static final int dialog_abandon = R.layout.dialog_abandon;
    public static final int gzl_capsule_leading_slot = R.layout.gzl_capsule_leading_slot;
    public static final int item_basic_info_kit_row = R.layout.item_basic_info_kit_row;
    public static final int item_basic_info_row = R.layout.item_basic_info_row;
    public static final int item_basic_info_section = R.layout.item_basic_info_section;
    public static final int item_board_menu = R.layout.item_board_menu;
    public static final int menu_board_leading = R.layout.menu_board_leading;

    private LayoutIds2() {
    }
}
