/*
 * String resource ids of the camera function settings screen, read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class ResStrings {
    public static final int titleRes = R.string.camera_function_settings;

    private ResStrings() {
    }
}
