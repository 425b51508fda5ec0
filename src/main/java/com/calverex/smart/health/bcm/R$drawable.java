/*
 * Holds a flat table of named int values as public static fields of a final class with a private
 * constructor, so code reaches each value through the class name alone. There is no behavior:
 * nothing here reads or changes the fields, and each value is assigned once when the class is
 * initialized. Names run in alphabetical order and the values rise with them, mostly in steps of
 * one, with jumps between name groups. Every name this class shares with the api package's class
 * of the same name carries the identical value in both.
 */
package com.calverex.smart.health.bcm;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside, so it serves only as a holder of static fields.
 */
public final class R$drawable {
    /**
     * The fields are static but not final, so they are not compile-time constants: they cannot
     * serve as switch case labels, and a reader gets whatever the field holds at run time, which
     * differs from the initializer if some code assigns to it. The abc_ block runs without gaps
     * from 2131230830 here to 2131230908 at abc_vector_test, 79 names for 79 consecutive values.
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
    public static int abc_star_black_48dp = 2131230893;
    public static int abc_star_half_black_48dp = 2131230894;
    public static int abc_switch_thumb_material = 2131230895;
    public static int abc_switch_track_mtrl_alpha = 2131230896;
    public static int abc_tab_indicator_material = 2131230897;
    public static int abc_tab_indicator_mtrl_alpha = 2131230898;
    public static int abc_text_cursor_material = 2131230899;
    public static int abc_text_select_handle_left_mtrl = 2131230900;
    public static int abc_text_select_handle_middle_mtrl = 2131230901;
    public static int abc_text_select_handle_right_mtrl = 2131230902;
    public static int abc_textfield_activated_mtrl_alpha = 2131230903;
    public static int abc_textfield_default_mtrl_alpha = 2131230904;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230905;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230906;
    public static int abc_textfield_search_material = 2131230907;
    public static int abc_vector_test = 2131230908;
    /**
     * A jump follows the abc_ block, from 2131230908 to 2131231224; within the btn_ names the
     * values 2131231228 and 2131231229 are skipped, so the four checkbox entries take 2131231224
     * to 2131231227 and the four radio entries 2131231230 to 2131231233.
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
     * common_full_open_on_phone opens a run of 19 consecutive values, 2131231962 through
     * 2131231980 at common_google_signin_btn_text_light_normal_background; these common_ names,
     * the googleg_ pair and the two *_drawable_test names have no counterpart in the api package's
     * class.
     */
    public static int common_full_open_on_phone = 2131231962;
    /**
     * Each sign-in icon variant, dark and light, has focused, normal and normal_background
     * entries, with a disabled entry between them, and the text variants repeat that pattern
     * starting one value after the icon group ends.
     */
    public static int common_google_signin_btn_icon_dark = 2131231963;
    public static int common_google_signin_btn_icon_dark_focused = 2131231964;
    public static int common_google_signin_btn_icon_dark_normal = 2131231965;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131231966;
    public static int common_google_signin_btn_icon_disabled = 2131231967;
    public static int common_google_signin_btn_icon_light = 2131231968;
    public static int common_google_signin_btn_icon_light_focused = 2131231969;
    public static int common_google_signin_btn_icon_light_normal = 2131231970;
    public static int common_google_signin_btn_icon_light_normal_background = 2131231971;
    public static int common_google_signin_btn_text_dark = 2131231972;
    public static int common_google_signin_btn_text_dark_focused = 2131231973;
    public static int common_google_signin_btn_text_dark_normal = 2131231974;
    public static int common_google_signin_btn_text_dark_normal_background = 2131231975;
    public static int common_google_signin_btn_text_disabled = 2131231976;
    public static int common_google_signin_btn_text_light = 2131231977;
    public static int common_google_signin_btn_text_light_focused = 2131231978;
    public static int common_google_signin_btn_text_light_normal = 2131231979;
    public static int common_google_signin_btn_text_light_normal_background = 2131231980;
    /**
     * The two googleg_ names take the adjacent values 2131232457 and 2131232458, well past the end
     * of the common_ run.
     */
    public static int googleg_disabled_color_18 = 2131232457;
    public static int googleg_standard_color_18 = 2131232458;
    /**
     * library_drawable_test sits alone at 2131233377, with no neighbouring value held by any field
     * in this class.
     */
    public static int library_drawable_test = 2131233377;
    /**
     * The notification_ run spans 2131234116 to 2131234128 with one gap: no field holds
     * 2131234123, so notification_bg_normal_pressed at 2131234122 is followed directly by
     * notification_icon_background at 2131234124.
     */
    public static int notification_action_background = 2131234116;
    public static int notification_bg = 2131234117;
    public static int notification_bg_low = 2131234118;
    public static int notification_bg_low_normal = 2131234119;
    public static int notification_bg_low_pressed = 2131234120;
    public static int notification_bg_normal = 2131234121;
    public static int notification_bg_normal_pressed = 2131234122;
    public static int notification_icon_background = 2131234124;
    public static int notification_template_icon_bg = 2131234125;
    public static int notification_template_icon_low_bg = 2131234126;
    public static int notification_tile_bg = 2131234127;
    public static int notify_panel_notification_icon_bg = 2131234128;
    /**
     * test_library_drawable_test, at 2131235052, sits between the notification run and the tooltip
     * pair; its name sorts after notify_ and before tooltip_, which matches its place in the value
     * order.
     */
    public static int test_library_drawable_test = 2131235052;
    /**
     * The two tooltip frames close the table with the adjacent values 2131235280 and 2131235281,
     * the largest in the class.
     */
    public static int tooltip_frame_dark = 2131235280;
    public static int tooltip_frame_light = 2131235281;

    /**
     * Nothing inside the class calls this private constructor and no code outside can, so all
     * access goes through the static fields.
     */
    private R$drawable() {
    }
}
