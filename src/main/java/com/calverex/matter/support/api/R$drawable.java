/*
 * Holds named int fields, one per drawable entry, that other code reads by name to get an
 * identifier. Every field is public, static and non-final, so none is a compile-time constant. A
 * reader loads the current value when it runs instead of having the value copied into its own
 * bytecode, and any code could overwrite a field at runtime. Values rise with declaration order
 * but skip numbers between some neighbours. The class has no methods and never has instances.
 */
package com.calverex.matter.support.api;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated; all access goes through the static fields.
 */
public final class R$drawable {
  /**
   * Each value is set by its initializer when the class initializes, and nothing in this class
   * changes it afterwards.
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
   * Numbering skips here, from the value of abc_spinner_textfield_background_material to this one,
   * so consecutive names need not hold consecutive values. Code must never compute one identifier
   * by adding to another.
   */
  public static int abc_switch_thumb_material = 0x7f0800af;
  
  public static int abc_switch_track_mtrl_alpha = 0x7f0800b0;
  
  public static int abc_tab_indicator_material = 0x7f0800b1;
  
  public static int abc_tab_indicator_mtrl_alpha = 0x7f0800b2;
  
  public static int abc_text_cursor_material = 0x7f0800b3;
  
  /**
   * Another jump: the previous field holds 0x7f0800b3 and this one starts at 0x7f0800b7.
   */
  public static int abc_textfield_activated_mtrl_alpha = 0x7f0800b7;
  
  public static int abc_textfield_default_mtrl_alpha = 0x7f0800b8;
  
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800b9;
  
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800ba;
  
  public static int abc_textfield_search_material = 0x7f0800bb;
  
  public static int abc_vector_test = 0x7f0800bc;
  
  /**
   * The btn_ group begins far above the abc_ group. Values stay unique and strictly ascending
   * across the whole class, so no two fields share a value.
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
   * The notification_ group again starts after a wide gap, and it skips one value between
   * notification_bg_normal_pressed and notification_icon_background.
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
   * The two tooltip fields end the ascending run with the highest values, and they differ by one,
   * like most adjacent pairs above.
   */
  public static int tooltip_frame_dark = 0x7f0811d0;
  
  public static int tooltip_frame_light = 0x7f0811d1;

  /**
   * Nothing here calls this private constructor, so no instance can exist and the class serves
   * only to hold static fields.
   */
  private R$drawable() {}
}
