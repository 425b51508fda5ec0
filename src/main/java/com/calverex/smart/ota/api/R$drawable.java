/*
 * Maps drawable resource names to int ids through public static fields that callers read and pass
 * on to resource lookups. Because the fields are not final, each reference reads the current field
 * value at run time rather than a constant inlined at compile time, and any code can reassign
 * them. The names and values match those in the com.calverex.smart.opus.utils R$drawable, except
 * that this class has no ic_call_ entries.
 */
package com.calverex.smart.ota.api;

/**
 * Final, with a private constructor, so it serves only as a holder of static fields and is never
 * subclassed or instantiated.
 */
public final class R$drawable {
    /**
     * Values rise by one per field from 2131230830 to 2131230892, following the alphabetical order
     * of the names. Any added field needs a value that no other field already holds.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230830;
    public static int abc_action_bar_item_background_material = 2131230831;
    public static int abc_btn_borderless_material = 2131230832;
    public static int abc_btn_check_material = 2131230833;
    public static int abc_btn_check_material_anim = 2131230834;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230835;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230836;
    public static int abc_btn_colored_material = 2131230837;
    public static int abc_btn_default_mtrl_shape = 2131230838;
    public static int abc_btn_radio_material = 2131230839;
    public static int abc_btn_radio_material_anim = 2131230840;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230841;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230842;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230843;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230844;
    public static int abc_cab_background_internal_bg = 2131230845;
    public static int abc_cab_background_top_material = 2131230846;
    public static int abc_cab_background_top_mtrl_alpha = 2131230847;
    public static int abc_control_background_material = 2131230848;
    public static int abc_dialog_material_background = 2131230849;
    public static int abc_edit_text_material = 2131230850;
    public static int abc_ic_ab_back_material = 2131230851;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230852;
    public static int abc_ic_clear_material = 2131230853;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230854;
    public static int abc_ic_go_search_api_material = 2131230855;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230856;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230857;
    public static int abc_ic_menu_overflow_material = 2131230858;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230859;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230860;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230861;
    public static int abc_ic_search_api_material = 2131230862;
    public static int abc_ic_voice_search_api_material = 2131230863;
    public static int abc_item_background_holo_dark = 2131230864;
    public static int abc_item_background_holo_light = 2131230865;
    public static int abc_list_divider_material = 2131230866;
    public static int abc_list_divider_mtrl_alpha = 2131230867;
    public static int abc_list_focused_holo = 2131230868;
    public static int abc_list_longpressed_holo = 2131230869;
    public static int abc_list_pressed_holo_dark = 2131230870;
    public static int abc_list_pressed_holo_light = 2131230871;
    public static int abc_list_selector_background_transition_holo_dark = 2131230872;
    public static int abc_list_selector_background_transition_holo_light = 2131230873;
    public static int abc_list_selector_disabled_holo_dark = 2131230874;
    public static int abc_list_selector_disabled_holo_light = 2131230875;
    public static int abc_list_selector_holo_dark = 2131230876;
    public static int abc_list_selector_holo_light = 2131230877;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230878;
    public static int abc_popup_background_mtrl_mult = 2131230879;
    public static int abc_ratingbar_indicator_material = 2131230880;
    public static int abc_ratingbar_material = 2131230881;
    public static int abc_ratingbar_small_material = 2131230882;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230883;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230884;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230885;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230886;
    public static int abc_scrubber_track_mtrl_alpha = 2131230887;
    public static int abc_seekbar_thumb_material = 2131230888;
    public static int abc_seekbar_tick_mark_material = 2131230889;
    public static int abc_seekbar_track_material = 2131230890;
    public static int abc_spinner_mtrl_am_alpha = 2131230891;
    public static int abc_spinner_textfield_background_material = 2131230892;
    /**
     * The jump from 2131230892 to 2131230895 leaves 2131230893 and 2131230894 without a name in
     * this class.
     */
    public static int abc_switch_thumb_material = 2131230895;
    public static int abc_switch_track_mtrl_alpha = 2131230896;
    public static int abc_tab_indicator_material = 2131230897;
    public static int abc_tab_indicator_mtrl_alpha = 2131230898;
    public static int abc_text_cursor_material = 2131230899;
    /**
     * Likewise 2131230900 to 2131230902 are absent between abc_text_cursor_material and this
     * field.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230903;
    public static int abc_textfield_default_mtrl_alpha = 2131230904;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230905;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230906;
    public static int abc_textfield_search_material = 2131230907;
    public static int abc_vector_test = 2131230908;
    /**
     * The btn_ entries begin at 2131231224 and skip 2131231228 and 2131231229 between the checkbox
     * and radio names.
     */
    public static int btn_checkbox_checked_mtrl = 2131231224;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231225;
    public static int btn_checkbox_unchecked_mtrl = 2131231226;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231227;
    public static int btn_radio_off_mtrl = 2131231230;
    public static int btn_radio_off_to_on_mtrl_animation = 2131231231;
    public static int btn_radio_on_mtrl = 2131231232;
    public static int btn_radio_on_to_off_mtrl_animation = 2131231233;
    /**
     * Nothing lies between 2131231233 and 2131234116 here, while the opus utils class places its
     * ic_call_ ids in that span.
     */
    public static int notification_action_background = 2131234116;
    public static int notification_bg = 2131234117;
    public static int notification_bg_low = 2131234118;
    public static int notification_bg_low_normal = 2131234119;
    public static int notification_bg_low_pressed = 2131234120;
    public static int notification_bg_normal = 2131234121;
    public static int notification_bg_normal_pressed = 2131234122;
    /**
     * 2131234123 is skipped: the notification ids run 2131234116 to 2131234122, then resume at
     * 2131234124.
     */
    public static int notification_icon_background = 2131234124;
    public static int notification_template_icon_bg = 2131234125;
    public static int notification_template_icon_low_bg = 2131234126;
    public static int notification_tile_bg = 2131234127;
    public static int notify_panel_notification_icon_bg = 2131234128;
    /**
     * The two tooltip ids, 2131235280 and 2131235281, end the list and keep the ascending order
     * that holds throughout the class.
     */
    public static int tooltip_frame_dark = 2131235280;
    public static int tooltip_frame_light = 2131235281;

    /**
     * Private and empty, so no instance can be created; every use goes through the static fields.
     */
    private R$drawable() {
    }
}
