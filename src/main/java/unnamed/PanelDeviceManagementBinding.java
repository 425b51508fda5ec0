/*
 * The views of the panel device management page (activity_panel_device_management): its toolbar,
 * the device grid with its empty text, and the four action buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.device.list.management.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class PanelDeviceManagementBinding implements ViewBinding {
    private final LinearLayout root;
    public final ThingCommonToolbar toolbar;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final TextView tvAddHome;
    public final TextView tvMoveTop;
    public final TextView tvUpdateRoom;
    public final TextView tvRemoveDevices;

    /**
     * Looks up each child once by its id in the inflated root; an id absent from the layout leaves
     * its field null, because findViewById returns null for it.
     */
    private PanelDeviceManagementBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        tvAddHome = root.findViewById(R.id.tv_add_home);
        tvMoveTop = root.findViewById(R.id.tv_move_top);
        tvUpdateRoom = root.findViewById(R.id.tv_update_room);
        tvRemoveDevices = root.findViewById(R.id.tv_remove_devices);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root's layout_ params are not applied
     * and the caller must attach getRoot() itself, for example through setContentView.
     */
    public static PanelDeviceManagementBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_panel_device_management, null, false));
    }

    /**
     * The view must be the layout's root LinearLayout; any other view type fails the cast with a
     * ClassCastException.
     */
    public static PanelDeviceManagementBinding bind(View view) {
        return new PanelDeviceManagementBinding((LinearLayout) view);
    }
}
