/*
 * Maps drawable names used by the device-list code to integer resource identifiers, one public
 * static field per image or background. Code uses the name, such as R$drawable.icon_group, and
 * passes the integer to Android resource calls; the numbers themselves carry no meaning outside
 * the resource table they index.
 */
package com.calverex.smart.device.list;

/**
 * Marked final and given only a private constructor, so it serves purely as a container of static
 * constants, and is never subclassed or instantiated.
 */
public final class R$drawable {
    /**
     * The fields are static but not final, so Java does not treat them as compile-time constants,
     * and code reads them at run time instead of copying the number in; always refer to them by
     * name, never by the literal value.
     */
    public static int bg_full_screen_permission_dialog = 2131231130;
    public static int bg_home_permission_guide_dialog = 2131231134;
    public static int device_card_popup_text_bg = 2131232094;
    public static int device_list_dp_icon_bright = 2131232105;
    public static int device_list_dp_icon_drop = 2131232106;
    public static int device_list_dp_icon_pattle = 2131232107;
    public static int device_list_dp_icon_temp = 2131232108;
    public static int device_list_light_dp_bright_bg = 2131232109;
    public static int device_list_light_dp_temp_bg = 2131232110;
    public static int device_list_light_temp_bg = 2131232111;
    public static int homepage_add_device_bg = 2131232608;
    public static int homepage_dev_default_icon = 2131232618;
    public static int homepage_dev_recommend_energy = 2131232619;
    public static int homepage_dev_recommend_warning = 2131232620;
    public static int homepage_none_data_update = 2131232651;
    public static int homepage_share_setting = 2131232655;
    public static int ic_go_setting_blue_permission = 2131232784;
    public static int ic_go_setting_location_permission = 2131232785;
    public static int icon_device_unactive = 2131233165;
    public static int icon_device_unactive_dark = 2131233166;
    public static int icon_group = 2131233185;
    public static int icon_group_dark = 2131233186;
    public static int ics_home_adv_arrow_down_new = 2131233293;
    public static int ics_home_adv_arrow_up_new = 2131233296;
    public static int thing_common_triangle_up = 2131235130;
    public static int thing_list_empty = 2131235169;
    public static int thing_permission_enable = 2131235189;
    public static int thing_permission_unenable = 2131235190;

    /**
     * Private and empty, so no instance can be made from outside this class.
     */
    private R$drawable() {
    }
}
