/*
 * Holds integer resource identifiers for drawables used by the spatial package, as public static
 * non-final fields in a class that cannot be instantiated.
 */
package com.calverex.smart.spatial;

public final class R$drawable {
    public static int home_tab_normal = 2131232572;
    public static int home_tab_select = 2131232573;
    public static int ic_new_ai_menu = 2131233034;
    public static int icon_personal_user_medal = 2131233244;
    public static int personal_center_baselist_more = 2131234274;
    public static int uispecs_menu_back = 2131235346;
    public static int uispecs_menu_close = 2131235349;

    private R$drawable() {}
}
