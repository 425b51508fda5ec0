/*
 * Integer identifiers for the OTA module's drawable resources, one public static field per
 * drawable; the private constructor prevents instances, so the fields are only read statically.
 */
package com.calverex.ota;

public final class R$drawable {
    public static int ota_dark_blue_color = 2131234146;

    public static int ota_dark_switch_bg = 2131234147;

    public static int ota_gradient_progress_style = 2131234151;

    public static int ota_green_oval_shape = 2131234152;

    public static int ota_icon_warning = 2131234156;

    public static int ota_light_gray_round_corner_bg = 2131234159;

    public static int ota_loading = 2131234160;

    public static int ota_switch_btn_bg_selector = 2131234165;

    public static int ota_tick = 2131234166;

    private R$drawable() {
    }
}
