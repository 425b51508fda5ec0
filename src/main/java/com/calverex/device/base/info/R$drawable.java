/*
 * The drawable ids that the device-info adapters read under this package's R$drawable name; they
 * are the app's resources of those names.
 */
package com.calverex.device.base.info;

import com.calverex.smart.R;

public final class R$drawable {
    public static int panel_right = R.drawable.panel_right;
    public static int panel_room_uncheck = R.drawable.panel_room_uncheck;
    public static int panel_shape_white_bg = R.drawable.panel_shape_white_bg;

    private R$drawable() {
    }
}
