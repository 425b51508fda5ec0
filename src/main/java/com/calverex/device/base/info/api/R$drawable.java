/*
 * Holds integer ids for drawable resources, one public static field per name, grouped by name
 * prefix and listed in ascending id order. The adapter's panel_right and the related panel
 * drawables come from the R$drawable in com.calverex.device.base.info, not from this class, and
 * none of those names appears here.
 */
package com.calverex.device.base.info.api;

public final class R$drawable {
  /**
   * Fields are static but not final, so a read gets the current value rather than a constant
   * inlined at compile time. The abc_ run uses 79 consecutive ids, from 2131230830 here to
   * 2131230908 at abc_vector_test, each one higher than the last.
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
   * The two avd_ ids are adjacent, 2131231096 and 2131231097, and sit 188 above abc_vector_test.
   */
  public static int avd_hide_password = 2131231096;
  
  public static int avd_show_password = 2131231097;
  
  /**
   * The checkbox ids run from 2131231224 to 2131231227. The radio ids that follow start at
   * 2131231230, skipping two values.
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
   * The design_ ids are six consecutive values, 2131232086 to 2131232091.
   */
  public static int design_bottom_navigation_item_background = 2131232086;
  
  public static int design_fab_background = 2131232087;
  
  public static int design_ic_visibility = 2131232088;
  
  public static int design_ic_visibility_off = 2131232089;
  
  public static int design_password_eye = 2131232090;
  
  public static int design_snackbar_background = 2131232091;
  
  /**
   * The ic_mtrl_ ids are four in a row, 2131233026 to 2131233029.
   */
  public static int ic_mtrl_checked_circle = 2131233026;
  
  public static int ic_mtrl_chip_checked_black = 2131233027;
  
  public static int ic_mtrl_chip_checked_circle = 2131233028;
  
  public static int ic_mtrl_chip_close_circle = 2131233029;
  
  public static int library_drawable_test = 2131233377;
  
  /**
   * The mtrl_ ids are nine consecutive values, 2131233973 to 2131233981.
   */
  public static int mtrl_dialog_background = 2131233973;
  
  public static int mtrl_dropdown_arrow = 2131233974;
  
  public static int mtrl_ic_arrow_drop_down = 2131233975;
  
  public static int mtrl_ic_arrow_drop_up = 2131233976;
  
  public static int mtrl_ic_cancel = 2131233977;
  
  public static int mtrl_ic_error = 2131233978;
  
  public static int mtrl_popupmenu_background = 2131233979;
  
  public static int mtrl_popupmenu_background_dark = 2131233980;
  
  public static int mtrl_tabs_default_indicator = 2131233981;
  
  public static int navigation_empty_icon = 2131234007;
  
  /**
   * The notification ids run from 2131234116 to 2131234122, then skip one value to 2131234124 at
   * notification_icon_background and continue to 2131234128.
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
   * The two test_ ids are adjacent, 2131235051 and 2131235052.
   */
  public static int test_custom_background = 2131235051;
  
  public static int test_library_drawable_test = 2131235052;
  
  /**
   * The tooltip frames have the highest ids in the class: 2131235280 for dark and 2131235281 for
   * light.
   */
  public static int tooltip_frame_dark = 2131235280;
  
  public static int tooltip_frame_light = 2131235281;

  /**
   * The constructor is private and empty, so the class cannot be created from outside and serves
   * only as a holder for static ids.
   */
  private R$drawable() {}
}
