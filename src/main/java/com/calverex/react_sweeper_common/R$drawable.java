/*
 * Drawable resource identifiers for the sweeper map editing icons, covering polygon and sticker
 * remove, resize, rotate and rename actions; all fields are public static, and the private
 * constructor blocks instances.
 */
package com.calverex.react_sweeper_common;

public final class R$drawable {
    public static int panel_action_icon_bg = 2131234174;

    public static int panel_polygon_remove = 2131234225;

    public static int panel_polygon_resize = 2131234226;

    public static int panel_sticker_acitve = 2131234245;

    public static int panel_sticker_remove = 2131234246;

    public static int panel_sticker_resize = 2131234247;

    public static int sweeper_edit_name = 2131234981;

    public static int sweeper_map_merge_icon = 2131234982;

    public static int sweeper_polygon_edit_name = 2131234983;

    public static int sweeper_polygon_rotate = 2131234984;

    public static int sweeper_rotate = 2131234985;

    private R$drawable() {
    }
}
