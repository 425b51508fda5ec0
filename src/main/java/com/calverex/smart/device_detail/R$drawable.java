/*
 * Holds integer identifiers for nine drawable resources as public static fields; the private
 * constructor means the class is used only through those fields.
 */
package com.calverex.smart.device_detail;

public final class R$drawable {
    public static int baselist_global_reddot = 2131231108;
    public static int net_pool_m1_c1_bg = 2131234030;
    public static int panel_black_more = 2131234179;
    public static int panel_dev_default_icon = 2131234195;
    public static int panel_device_recommend_goods = 2131234197;
    public static int panel_election_right = 2131234198;
    public static int panel_indicator_shape_gray = 2131234209;
    public static int panel_indicator_shape_red = 2131234210;
    public static int panel_shap_red_dot = 2131234235;

    private R$drawable() {
    }
}
