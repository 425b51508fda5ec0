/*
 * Holds integer identifiers for drawable resources, one public static field per image, which code
 * passes to Android resource lookups instead of file names. The fields are not final, so their
 * values can be reassigned at runtime.
 */
package com.calverex.smart.intelligence_bridge;

public final class R$drawable {
    public static int arrow_more_right = 2131231092;
    public static int bg_recently_used_icon = 2131231180;
    public static int card_new_icon_bg = 2131231937;
    public static int ic_ai_app_room = 2131232674;
    public static int ic_circle_bg = 2131232749;
    public static int ic_contentorder = 2131232756;
    public static int ic_new_ai_menu = 2131233034;
    public static int ic_redemption = 2131233063;
    public static int ic_right_more = 2131233066;
    public static int ic_service = 2131233090;
    public static int more_recently_mini_list_item_bg = 2131233936;
    public static int personal_user_icon_default = 2131234386;
    public static int popover_lorder_list = 2131234409;
    public static int smart_tab_normal_default = 2131234936;
    public static int smart_tab_selected_default = 2131234937;
    public static int thing_list_empty = 2131235169;

    /**
     * Private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private R$drawable() {
    }
}
