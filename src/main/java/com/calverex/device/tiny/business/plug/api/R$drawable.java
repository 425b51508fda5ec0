/*
 * Maps drawable resource names to integer IDs so code can pass a name-checked field, such as
 * R$drawable.notification_bg, to Android resource APIs instead of a raw number. The class is a
 * flat table of static fields with no methods, so there is no shared logic and no call order to
 * respect. Each value is an opaque ID assigned when resources are built, so it should be reached
 * through its field name rather than stored or compared across builds.
 */
package com.calverex.device.tiny.business.plug.api;

/**
 * Declared final with only a private constructor, the class can be neither subclassed nor
 * instantiated and serves only as a namespace for the static fields below.
 */
public final class R$drawable {
      /**
       * Fields are public static but not final, so they are not compile-time constants: the
       * compiler cannot inline them, and they cannot be used as case labels in a switch statement,
       * which needs an if-else chain instead. Any code could also reassign them, and every later
       * reader would then see the new ID.
       */
      public static int abc_ab_share_pack_mtrl_alpha = 0x7f08006e;
      public static int abc_action_bar_item_background_material = 0x7f08006f;
      public static int abc_btn_borderless_material = 0x7f080070;
      public static int abc_btn_check_material = 0x7f080071;
      public static int abc_btn_check_material_anim = 0x7f080072;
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
      /**
       * Values do not rise by one across the table: after
       * abc_spinner_textfield_background_material at 0x7f0800ac this entry jumps to 0x7f0800af, so
       * an ID must never be derived by adding an offset to a neighbouring field.
       */
      public static int abc_switch_thumb_material = 0x7f0800af;
      public static int abc_switch_track_mtrl_alpha = 0x7f0800b0;
      public static int abc_tab_indicator_material = 0x7f0800b1;
      public static int abc_tab_indicator_mtrl_alpha = 0x7f0800b2;
      public static int abc_text_cursor_material = 0x7f0800b3;
      /**
       * Another gap: abc_text_cursor_material stops at 0x7f0800b3 and this entry starts at
       * 0x7f0800b7, so the table holds only a subset of a wider numbered range.
       */
      public static int abc_textfield_activated_mtrl_alpha = 0x7f0800b7;
      public static int abc_textfield_default_mtrl_alpha = 0x7f0800b8;
      public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b9;
      public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800ba;
      public static int abc_textfield_search_material = 0x7f0800bb;
      public static int abc_vector_test = 0x7f0800bc;
      /**
       * The btn_ entries begin far above the previous block, jumping from 0x7f0800bc to
       * 0x7f0801f8, so entries are not packed together.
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
       * Paired names such as _dark and _light, or _focused and _normal, are separate IDs; choosing
       * a variant means picking the matching field, not transforming one ID into another.
       */
      public static int common_full_open_on_phone = 0x7f0804da;
      public static int common_google_signin_btn_icon_dark = 0x7f0804db;
      public static int common_google_signin_btn_icon_dark_focused = 0x7f0804dc;
      public static int common_google_signin_btn_icon_dark_normal = 0x7f0804dd;
      public static int common_google_signin_btn_icon_dark_normal_background = 0x7f0804de;
      public static int common_google_signin_btn_icon_disabled = 0x7f0804df;
      public static int common_google_signin_btn_icon_light = 0x7f0804e0;
      public static int common_google_signin_btn_icon_light_focused = 0x7f0804e1;
      public static int common_google_signin_btn_icon_light_normal = 0x7f0804e2;
      public static int common_google_signin_btn_icon_light_normal_background = 0x7f0804e3;
      public static int common_google_signin_btn_text_dark = 0x7f0804e4;
      public static int common_google_signin_btn_text_dark_focused = 0x7f0804e5;
      public static int common_google_signin_btn_text_dark_normal = 0x7f0804e6;
      public static int common_google_signin_btn_text_dark_normal_background = 0x7f0804e7;
      public static int common_google_signin_btn_text_disabled = 0x7f0804e8;
      public static int common_google_signin_btn_text_light = 0x7f0804e9;
      public static int common_google_signin_btn_text_light_focused = 0x7f0804ea;
      public static int common_google_signin_btn_text_light_normal = 0x7f0804eb;
      public static int common_google_signin_btn_text_light_normal_background = 0x7f0804ec;
      public static int googleg_disabled_color_18 = 0x7f0806c9;
      public static int googleg_standard_color_18 = 0x7f0806ca;
      /**
       * library_drawable_test here and test_library_drawable_test further down differ only in
       * prefix yet hold unrelated IDs, so lookups must match the exact field name.
       */
      public static int library_drawable_test = 0x7f080a61;
      /**
       * Notification entries run almost consecutively from 0x7f080d44 to 0x7f080d50, but
       * 0x7f080d4b is skipped between notification_bg_normal_pressed and
       * notification_icon_background.
       */
      public static int notification_action_background = 0x7f080d44;
      public static int notification_bg = 0x7f080d45;
      public static int notification_bg_low = 0x7f080d46;
      public static int notification_bg_low_normal = 0x7f080d47;
      public static int notification_bg_low_pressed = 0x7f080d48;
      public static int notification_bg_normal = 0x7f080d49;
      public static int notification_bg_normal_pressed = 0x7f080d4a;
      public static int notification_icon_background = 0x7f080d4c;
      public static int notification_template_icon_bg = 0x7f080d4d;
      public static int notification_template_icon_low_bg = 0x7f080d4e;
      public static int notification_tile_bg = 0x7f080d4f;
      public static int notify_panel_notification_icon_bg = 0x7f080d50;
      public static int test_library_drawable_test = 0x7f0810ec;
      /**
       * Across the whole table the IDs rise strictly as the names go down in alphabetical order,
       * ending with the consecutive tooltip pair 0x7f0811d0 and 0x7f0811d1, but nothing in the
       * code relies on or enforces that ordering.
       */
      public static int tooltip_frame_dark = 0x7f0811d0;
      public static int tooltip_frame_light = 0x7f0811d1;

      /**
       * This is the sole constructor and it is private, so outside code cannot create an instance
       * and all access goes through the static fields.
       */
      private R$drawable() {}
}
