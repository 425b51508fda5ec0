/*
 * The color resources that the app's views read by name through ColorRes2.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Fields hold R.color ids with the color_res2_ prefix, to be resolved through a Context before
 * use. DEFAULT_BACKGROUND is such an id too, despite its constant-style name.
 */
public final class ColorRes2 {
    public static final int DEFAULT_BACKGROUND = R.color.color_res2_default_background;
    public static final int captionColor = R.color.color_res2_caption_color;
    public static final int check_selected = R.color.color_res2_check_selected;
    public static final int check_unselected = R.color.color_res2_check_unselected;
    public static final int dev_name_text_color = R.color.color_res2_dev_name_text_color;
    /**
     * dividerColor and divider_color name one resource, so both always give the same colour, and
     * editing that resource changes both.
     */
    public static final int dividerColor = R.color.color_res2_divider_color;
    public static final int divider_color = R.color.color_res2_divider_color;
    public static final int fillColor = R.color.color_res2_fill_color;
    /**
     * These are two names for the hub item tint resource, as with the divider.
     */
    public static final int hubItemTint = R.color.color_res2_hub_item_tint;
    public static final int hub_item_tint = R.color.color_res2_hub_item_tint;
    public static final int iconTint = R.color.color_res2_icon_tint;
    /**
     * Likewise, both item background names point to color_res2_item_background.
     */
    public static final int itemBackground = R.color.color_res2_item_background;
    public static final int item_background = R.color.color_res2_item_background;
    public static final int menu_text_color = R.color.color_res2_menu_text_color;
    public static final int optionText = R.color.color_res2_option_text;
    public static final int primaryColor = R.color.color_res2_primary_color;
    public static final int selectedTint = R.color.color_res2_selected_tint;
    public static final int shadowColor = R.color.color_res2_shadow_color;
    public static final int switchOffColor = R.color.color_res2_switch_off_color;
    public static final int switchOnColor = R.color.color_res2_switch_on_color;
    public static final int systemBarColor = R.color.color_res2_system_bar_color;
    public static final int text_default = R.color.color_res2_text_default;
    public static final int theme_color = R.color.color_res2_theme_color;
    public static final int titleColor = R.color.color_res2_title_color;

    /**
     * Private constructor: the class is only read through its static fields.
     */
    private ColorRes2() {
    }
}
