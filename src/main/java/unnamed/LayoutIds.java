/*
 * The layout resources that the app's adapters and views inflate by name through LayoutIds.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutIds {
    public static final int pageHeader = R.layout.space_page_header;
    public static final int refreshHeader = R.layout.space_refresh_header;
    public static final int roomItemLayout = R.layout.device_info_room_item;
    public static final int iconItemLayout = R.layout.device_info_icon_item;
    public static final int PALETTE_ITEM = R.layout.scene_palette_item;
    public static final int roomNameItem = R.layout.uispec_item_room_name;
    public static final int clickableItem = R.layout.uispec_item_clickable;
    public static final int item_cloud_tag = R.layout.item_cloud_tag;

    public static final int dialog_recommend_mini_app = R.layout.dialog_recommend_mini_app;
    public static final int item_recommend_mini_app = R.layout.item_recommend_mini_app;
    public static final int n = R.layout.activator_wifi_guide_dialog;

    private LayoutIds() {
    }
}
