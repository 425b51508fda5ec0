/*
 * Maps drawable names to int resource IDs held in public static fields, one field per drawable, so
 * that other code can name a drawable and pass the number to Android resource lookups. No method
 * reads or writes the fields here; each value comes from its initializer when the class is loaded.
 * Because the fields are not final they are not compile-time constants: every access reads the
 * field at runtime instead of having the value copied into the calling class, and none of them can
 * serve as a switch case label.
 */
package com.calverex.smart.bind;

/**
 * Every name this table shares with the biometricfinger.api table holds the same value there, so
 * an ID read from either class resolves to the same resource.
 */
public final class R$drawable {
  /**
   * Values rise in declaration order, which follows the alphabetical order of the names, but they
   * are not contiguous, so an ID has to be read by name and never computed from a neighbour by
   * adding an offset.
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
   * Here the sequence steps from 0x7f0800ac to 0x7f0800af, skipping two values that no field in
   * this table holds.
   */
  public static int abc_switch_thumb_material = 0x7f0800af;

  public static int abc_switch_track_mtrl_alpha = 0x7f0800b0;

  public static int abc_tab_indicator_material = 0x7f0800b1;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f0800b2;

  public static int abc_text_cursor_material = 0x7f0800b3;

  /**
   * Another gap: abc_text_cursor_material holds 0x7f0800b3, and the next field starts at
   * 0x7f0800b7.
   */
  public static int abc_textfield_activated_mtrl_alpha = 0x7f0800b7;

  public static int abc_textfield_default_mtrl_alpha = 0x7f0800b8;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b9;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800ba;

  public static int abc_textfield_search_material = 0x7f0800bb;

  public static int abc_vector_test = 0x7f0800bc;

  /**
   * The IDs jump to 0x7f080178 here, and later groups jump again, so the table covers only a
   * scattered subset of the range between its lowest and highest entries.
   */
  public static int avd_hide_password = 0x7f080178;

  public static int avd_show_password = 0x7f080179;

  public static int btn_checkbox_checked_mtrl = 0x7f0801f8;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801f9;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0801fa;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801fb;

  public static int btn_radio_off_mtrl = 0x7f0801fe;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0801ff;

  public static int btn_radio_on_mtrl = 0x7f080200;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080201;

  /**
   * The design_ fields start at 0x7f080556, well past the btn_ group that ends at 0x7f080201.
   */
  public static int design_bottom_navigation_item_background = 0x7f080556;

  public static int design_fab_background = 0x7f080557;

  public static int design_ic_visibility = 0x7f080558;

  public static int design_ic_visibility_off = 0x7f080559;

  public static int design_password_eye = 0x7f08055a;

  public static int design_snackbar_background = 0x7f08055b;

  /**
   * The four ic_mtrl_ fields take four consecutive values, 0x7f080902 through 0x7f080905.
   */
  public static int ic_mtrl_checked_circle = 0x7f080902;

  public static int ic_mtrl_chip_checked_black = 0x7f080903;

  public static int ic_mtrl_chip_checked_circle = 0x7f080904;

  public static int ic_mtrl_chip_close_circle = 0x7f080905;

  /**
   * library_drawable_test, like test_library_drawable_test further down, has no field of that name
   * in the biometricfinger.api table, so code that needs it must read it from this class.
   */
  public static int library_drawable_test = 0x7f080a61;

  public static int mtrl_dialog_background = 0x7f080cb5;

  public static int mtrl_dropdown_arrow = 0x7f080cb6;

  public static int mtrl_ic_arrow_drop_down = 0x7f080cb7;

  public static int mtrl_ic_arrow_drop_up = 0x7f080cb8;

  public static int mtrl_ic_cancel = 0x7f080cb9;

  public static int mtrl_ic_error = 0x7f080cba;

  public static int mtrl_popupmenu_background = 0x7f080cbb;

  public static int mtrl_popupmenu_background_dark = 0x7f080cbc;

  public static int mtrl_tabs_default_indicator = 0x7f080cbd;

  public static int navigation_empty_icon = 0x7f080cd7;

  /**
   * The notification_ group runs from 0x7f080d44 to 0x7f080d4a and then skips 0x7f080d4b before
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

  /**
   * test_custom_background and test_library_drawable_test hold consecutive values; only the first
   * of them also exists in the biometricfinger.api table.
   */
  public static int test_custom_background = 0x7f0810eb;

  public static int test_library_drawable_test = 0x7f0810ec;

  /**
   * The two tooltip_ fields hold the highest values in the table, and the biometricfinger.api
   * table holds the same two values under the same names.
   */
  public static int tooltip_frame_dark = 0x7f0811d0;

  public static int tooltip_frame_light = 0x7f0811d1;

  /**
   * Together with the final class, the private constructor means no instance or subclass can
   * exist, so every use goes through the static fields.
   */
  private R$drawable() {}
}
