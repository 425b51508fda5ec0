/*
 * The dimen resources that the app's views read by name through BannerDimens.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Maps each banner dimension to its R.dimen resource id as an int constant, one field per entry
 * with the banner_dimens_ prefix. Each value is a resource id, not a size in pixels, so a view
 * must resolve it through its Resources before using it as a size.
 */
public final class BannerDimens {
    /**
     * A view turns this id into pixels with a Resources call such as getDimensionPixelSize.
     */
    public static final int arrowIconSize = R.dimen.banner_dimens_arrow_icon_size;
    public static final int attentionIconSize = R.dimen.banner_dimens_attention_icon_size;
    public static final int cardRadius = R.dimen.banner_dimens_card_radius;
    public static final int circleSpace = R.dimen.banner_dimens_circle_space;
    public static final int divider_inset = R.dimen.banner_dimens_divider_inset;
    public static final int indicatorRadius = R.dimen.banner_dimens_indicator_radius;
    public static final int innerSpacingRes = R.dimen.banner_dimens_inner_spacing_res;
    public static final int itemMargin = R.dimen.banner_dimens_item_margin;
    public static final int outerSpacingRes = R.dimen.banner_dimens_outer_spacing_res;
    public static final int padding = R.dimen.banner_dimens_padding;
    public static final int paddingTop = R.dimen.banner_dimens_padding_top;
    public static final int pageHorizontalMargin = R.dimen.banner_dimens_page_horizontal_margin;
    public static final int popoverArrowMargin = R.dimen.banner_dimens_popover_arrow_margin;
    public static final int popoverCornerRadius = R.dimen.banner_dimens_popover_corner_radius;
    public static final int popoverOptionSize = R.dimen.banner_dimens_popover_option_size;
    public static final int popoverShadowWidth = R.dimen.banner_dimens_popover_shadow_width;
    public static final int sceneCornerRadius = R.dimen.banner_dimens_scene_corner_radius;
    public static final int spaceV4 = R.dimen.banner_dimens_space_v4;
    public static final int spacing = R.dimen.banner_dimens_spacing;
    public static final int textSize = R.dimen.banner_dimens_text_size;
    public static final int titleTextSize = R.dimen.banner_dimens_title_text_size;

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * constants.
     */
    private BannerDimens() {
    }
}
