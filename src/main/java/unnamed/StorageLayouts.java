/*
 * Layouts of the camera storage screens.
 */
package unnamed;

import com.calverex.smart.R;

public final class StorageLayouts {
    public static final int fragment_main_cloud_panel = R.layout.fragment_main_cloud_panel;

    private StorageLayouts() {
    }
}
