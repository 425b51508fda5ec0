/*
 * View ids of the home device list's rows, read through GridTagIds.
 */
package unnamed;

import com.calverex.smart.R;

public final class GridTagIds {
    public static final int emptyAddButton = R.id.tv_device_list_empty_add;
    public static final int emptyActionLabel = R.id.tv_device_list_empty_label;

    private GridTagIds() {
    }
}
