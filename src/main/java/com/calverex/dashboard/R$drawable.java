/*
 * Maps the names of drawable resources used by the dashboard home page to integer resource
 * identifiers; the private constructor keeps the class from being instantiated.
 */
package com.calverex.dashboard;

public final class R$drawable {
    public static int homepage_dashboard_arrow = 2131232613;
    public static int homepage_dashboard_details_bg = 2131232614;
    public static int homepage_dashboard_night = 2131232615;
    public static int homepage_dashboard_sunlight = 2131232616;
    public static int homepage_dashboard_unit_select = 2131232617;
    public static int homepage_health_center_bg = 2131232625;
    public static int homepage_selector_white_item_bg = 2131232653;
    public static int homepage_thing_item_dp_icon = 2131232657;

    private R$drawable() {
    }
}
