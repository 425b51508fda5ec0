/*
 * View ids of the home device list's rows, read through GridTagIds, and the key of the tag a room's
 * grid keeps on its list (GridRoomStyleHandler).
 */
package unnamed;

import com.calverex.smart.R;

public final class GridTagIds {
    public static final int emptyAddButton = R.id.tv_device_list_empty_add;
    public static final int emptyActionLabel = R.id.tv_device_list_empty_label;
    public static final int KEY = R.id.device_list_grid_tag;

    private GridTagIds() {
    }
}
