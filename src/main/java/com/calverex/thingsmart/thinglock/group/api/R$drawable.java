/*
 * Lists the drawable resource IDs that the thinglock group api module can refer to, one int field
 * per drawable name. Entries are sorted by name, and their values rise in the same order. The
 * values have gaps, so an ID cannot be worked out from a neighbour's. The fields are static but
 * not final, so each value is read when the code runs instead of being folded into callers at
 * compile time. The private constructor leaves the class as a holder of values only.
 */
package com.calverex.thingsmart.thinglock.group.api;

public final class R$drawable {
    /**
     * The abc_ block is consecutive. abc_ab_share_pack_mtrl_alpha is 0x7f08006e, the next is
     * 0x7f08006f, and so on one step at a time through 79 names up to abc_vector_test at
     * 0x7f0800bc.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f08006e;
    public static int abc_action_bar_item_background_material = 0x7f08006f;
    public static int abc_btn_borderless_material = 0x7f080070;
    public static int abc_btn_check_material = 0x7f080071;
    public static int abc_btn_check_material_anim = 0x7f080072;
    /**
     * Names with numeric tails such as _000 and _015 are separate fields with their own IDs. The
     * tail is part of the name, not an offset from another field.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080073;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f080074;
    public static int abc_btn_colored_material = 0x7f080075;
    public static int abc_btn_default_mtrl_shape = 0x7f080076;
    public static int abc_btn_radio_material = 0x7f080077;
    public static int abc_btn_radio_material_anim = 0x7f080078;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080079;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08007a;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08007b;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08007c;
    public static int abc_cab_background_internal_bg = 0x7f08007d;
    public static int abc_cab_background_top_material = 0x7f08007e;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f08007f;
    public static int abc_control_background_material = 0x7f080080;
    public static int abc_dialog_material_background = 0x7f080081;
    public static int abc_edit_text_material = 0x7f080082;
    public static int abc_ic_ab_back_material = 0x7f080083;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080084;
    public static int abc_ic_clear_material = 0x7f080085;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080086;
    public static int abc_ic_go_search_api_material = 0x7f080087;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080088;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080089;
    public static int abc_ic_menu_overflow_material = 0x7f08008a;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08008b;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08008c;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f08008d;
    public static int abc_ic_search_api_material = 0x7f08008e;
    public static int abc_ic_voice_search_api_material = 0x7f08008f;
    public static int abc_item_background_holo_dark = 0x7f080090;
    public static int abc_item_background_holo_light = 0x7f080091;
    public static int abc_list_divider_material = 0x7f080092;
    public static int abc_list_divider_mtrl_alpha = 0x7f080093;
    public static int abc_list_focused_holo = 0x7f080094;
    public static int abc_list_longpressed_holo = 0x7f080095;
    public static int abc_list_pressed_holo_dark = 0x7f080096;
    public static int abc_list_pressed_holo_light = 0x7f080097;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080098;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080099;
    public static int abc_list_selector_disabled_holo_dark = 0x7f08009a;
    public static int abc_list_selector_disabled_holo_light = 0x7f08009b;
    public static int abc_list_selector_holo_dark = 0x7f08009c;
    public static int abc_list_selector_holo_light = 0x7f08009d;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08009e;
    public static int abc_popup_background_mtrl_mult = 0x7f08009f;
    public static int abc_ratingbar_indicator_material = 0x7f0800a0;
    public static int abc_ratingbar_material = 0x7f0800a1;
    public static int abc_ratingbar_small_material = 0x7f0800a2;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f0800a3;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800a4;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800a5;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f0800a6;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f0800a7;
    public static int abc_seekbar_thumb_material = 0x7f0800a8;
    public static int abc_seekbar_tick_mark_material = 0x7f0800a9;
    public static int abc_seekbar_track_material = 0x7f0800aa;
    public static int abc_spinner_mtrl_am_alpha = 0x7f0800ab;
    public static int abc_spinner_textfield_background_material = 0x7f0800ac;
    public static int abc_star_black_48dp = 0x7f0800ad;
    public static int abc_star_half_black_48dp = 0x7f0800ae;
    public static int abc_switch_thumb_material = 0x7f0800af;
    public static int abc_switch_track_mtrl_alpha = 0x7f0800b0;
    public static int abc_tab_indicator_material = 0x7f0800b1;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f0800b2;
    public static int abc_text_cursor_material = 0x7f0800b3;
    public static int abc_text_select_handle_left_mtrl = 0x7f0800b4;
    public static int abc_text_select_handle_middle_mtrl = 0x7f0800b5;
    public static int abc_text_select_handle_right_mtrl = 0x7f0800b6;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f0800b7;
    public static int abc_textfield_default_mtrl_alpha = 0x7f0800b8;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b9;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800ba;
    public static int abc_textfield_search_material = 0x7f0800bb;
    public static int abc_vector_test = 0x7f0800bc;
    /**
     * The first gap appears here. abc_vector_test is 0x7f0800bc, but avd_hide_password jumps to
     * 0x7f080178, and avd_show_password follows at 0x7f080179.
     */
    public static int avd_hide_password = 0x7f080178;
    public static int avd_show_password = 0x7f080179;
    /**
     * The four btn_checkbox entries run from 0x7f0801f8 to 0x7f0801fb. The btn_radio entries then
     * start at 0x7f0801fe, so 0x7f0801fc and 0x7f0801fd belong to no field in this class.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f0801f8;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801f9;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0801fa;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801fb;
    public static int btn_radio_off_mtrl = 0x7f0801fe;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0801ff;
    public static int btn_radio_on_mtrl = 0x7f080200;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080201;
    /**
     * The five design_ entries are consecutive, from 0x7f080557 to 0x7f08055b.
     */
    public static int design_fab_background = 0x7f080557;
    public static int design_ic_visibility = 0x7f080558;
    public static int design_ic_visibility_off = 0x7f080559;
    public static int design_password_eye = 0x7f08055a;
    public static int design_snackbar_background = 0x7f08055b;
    /**
     * The four ic_mtrl entries are consecutive, from 0x7f080902 to 0x7f080905.
     */
    public static int ic_mtrl_checked_circle = 0x7f080902;
    public static int ic_mtrl_chip_checked_black = 0x7f080903;
    public static int ic_mtrl_chip_checked_circle = 0x7f080904;
    public static int ic_mtrl_chip_close_circle = 0x7f080905;
    /**
     * The nine mtrl_ entries are consecutive, from 0x7f080cb5 for mtrl_dialog_background to
     * 0x7f080cbd for mtrl_tabs_default_indicator.
     */
    public static int mtrl_dialog_background = 0x7f080cb5;
    public static int mtrl_dropdown_arrow = 0x7f080cb6;
    public static int mtrl_ic_arrow_drop_down = 0x7f080cb7;
    public static int mtrl_ic_arrow_drop_up = 0x7f080cb8;
    public static int mtrl_ic_cancel = 0x7f080cb9;
    public static int mtrl_ic_error = 0x7f080cba;
    public static int mtrl_popupmenu_background = 0x7f080cbb;
    public static int mtrl_popupmenu_background_dark = 0x7f080cbc;
    public static int mtrl_tabs_default_indicator = 0x7f080cbd;
    /**
     * navigation_empty_icon stands alone at 0x7f080cd7, between the mtrl_ and notification blocks.
     */
    public static int navigation_empty_icon = 0x7f080cd7;
    /**
     * The notification entries run one step at a time from 0x7f080d44 to 0x7f080d4a. The next one,
     * notification_icon_background, is 0x7f080d4c, so 0x7f080d4b is skipped.
     */
    public static int notification_action_background = 0x7f080d44;
    public static int notification_bg = 0x7f080d45;
    public static int notification_bg_low = 0x7f080d46;
    public static int notification_bg_low_normal = 0x7f080d47;
    public static int notification_bg_low_pressed = 0x7f080d48;
    public static int notification_bg_normal = 0x7f080d49;
    public static int notification_bg_normal_pressed = 0x7f080d4a;
    /**
     * From here the IDs are consecutive again, from 0x7f080d4c through
     * notify_panel_notification_icon_bg at 0x7f080d50.
     */
    public static int notification_icon_background = 0x7f080d4c;
    public static int notification_template_icon_bg = 0x7f080d4d;
    public static int notification_template_icon_low_bg = 0x7f080d4e;
    public static int notification_tile_bg = 0x7f080d4f;
    public static int notify_panel_notification_icon_bg = 0x7f080d50;
    /**
     * test_custom_background has its own ID, 0x7f0810eb, far above the notification block.
     */
    public static int test_custom_background = 0x7f0810eb;
    /**
     * The two tooltip_frame entries are consecutive. The last one, 0x7f0811d1, is the highest
     * value in the class.
     */
    public static int tooltip_frame_dark = 0x7f0811d0;
    public static int tooltip_frame_light = 0x7f0811d1;

    /**
     * Private, so no instance can be made, and the fields are reached only statically.
     */
    private R$drawable() {
    }
}
