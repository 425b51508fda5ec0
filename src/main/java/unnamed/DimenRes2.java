/*
 * The dimen resources that the app's views read by name through DimenRes2.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Maps short field names to dimension resources that all carry a dimen_res2_ prefix, so views can
 * read card, icon, switch and spacing sizes by the shorter name. Field and resource names differ
 * in form: camelCase and snake_case fields map onto snake_case resources, for example
 * baseTopMargin to dimen_res2_base_top_margin.
 */
public final class DimenRes2 {
    public static final int adv_card_height = R.dimen.dimen_res2_adv_card_height;
    public static final int adv_card_margin = R.dimen.dimen_res2_adv_card_margin;
    public static final int baseTopMargin = R.dimen.dimen_res2_base_top_margin;
    /**
     * The pad and phone variants come in pairs, here and in
     * home_adv_card_gap_pad/home_adv_card_gap_phone. The caller picks one by screen kind; nothing
     * here chooses.
     */
    public static final int cardGapPad = R.dimen.dimen_res2_card_gap_pad;
    public static final int cardGapPhone = R.dimen.dimen_res2_card_gap_phone;
    public static final int cardSpacing = R.dimen.dimen_res2_card_spacing;
    public static final int dev_name_spacing = R.dimen.dimen_res2_dev_name_spacing;
    public static final int divider_height = R.dimen.dimen_res2_divider_height;
    public static final int home_adv_card_gap_pad = R.dimen.dimen_res2_home_adv_card_gap_pad;
    public static final int home_adv_card_gap_phone = R.dimen.dimen_res2_home_adv_card_gap_phone;
    public static final int iconSize = R.dimen.dimen_res2_icon_size;
    public static final int imageCornerRadius = R.dimen.dimen_res2_image_corner_radius;
    public static final int itemCornerRadius = R.dimen.dimen_res2_item_corner_radius;
    public static final int itemSpacing = R.dimen.dimen_res2_item_spacing;
    /**
     * The large* entries sit beside their normal-size counterparts iconSize, switchSize and
     * switcherSize, each as a separate resource.
     */
    public static final int largeIconSize = R.dimen.dimen_res2_large_icon_size;
    public static final int largeSwitchSize = R.dimen.dimen_res2_large_switch_size;
    public static final int largeSwitcherSize = R.dimen.dimen_res2_large_switcher_size;
    public static final int minMarginBase = R.dimen.dimen_res2_min_margin_base;
    public static final int offset = R.dimen.dimen_res2_offset;
    /**
     * padCardSpace, padCardSpacing, phoneCardSpace and cardSpacing are distinct resources, so
     * changing one leaves the others as they are.
     */
    public static final int padCardSpace = R.dimen.dimen_res2_pad_card_space;
    public static final int padCardSpacing = R.dimen.dimen_res2_pad_card_spacing;
    public static final int phoneCardSpace = R.dimen.dimen_res2_phone_card_space;
    public static final int sceneActionDimen = R.dimen.dimen_res2_scene_action_dimen;
    public static final int sectionOffset = R.dimen.dimen_res2_section_offset;
    public static final int shadowOffset = R.dimen.dimen_res2_shadow_offset;
    public static final int switchSize = R.dimen.dimen_res2_switch_size;
    public static final int switcherSize = R.dimen.dimen_res2_switcher_size;

    /**
     * The private constructor keeps this a holder of constants only.
     */
    private DimenRes2() {
    }
}
