/*
 * Menu resources of the camera settings screens.
 */
package unnamed;

import com.calverex.smart.R;

public final class ResourceIds33 {
    public static final int menu_save = R.menu.camera_menu_save;

    private ResourceIds33() {
    }
}
