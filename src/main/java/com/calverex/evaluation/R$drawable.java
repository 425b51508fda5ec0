/*
 * Holds integer resource ids for the evaluation module's drawables, each exposed as a static field
 * and assigned once when the class is initialized. The ids cover choice-item backgrounds, commit
 * and modify buttons, the dialog, the side lines, and the normal and selected states of the like,
 * unlike and star icons.
 */
package com.calverex.evaluation;

/**
 * The fields are static but not final, so they are not compile-time constants and readers see the
 * values set by the static block below.
 */
public final class R$drawable {
  public static int evaluation_choose_item_bg;

  public static int evaluation_choose_last_bg;

  public static int evaluation_choose_selected_item_bg;

  public static int evaluation_commit_bg;

  public static int evaluation_commit_disable_bg;

  public static int evaluation_dialog_bg;

  public static int evaluation_left_line_bg;

  public static int evaluation_modify_button_bg;

  public static int evaluation_right_line_bg;

  public static int evalutaion_commit_button_bg;

  public static int thing_device_detail_evaluation_close;

  public static int thing_device_detail_like_normal;

  public static int thing_device_detail_like_selected;

  public static int thing_device_detail_star_icon_normal;

  public static int thing_device_detail_star_icon_selected;

  public static int thing_device_detail_unlike_normal;

  public static int thing_device_detail_unlike_selected;

  static {
    // The first ten ids are consecutive, running from 2131232169 to 2131232178 in field order.
    evaluation_choose_item_bg = 2131232169;
    evaluation_choose_last_bg = 2131232170;
    evaluation_choose_selected_item_bg = 2131232171;
    evaluation_commit_bg = 2131232172;
    evaluation_commit_disable_bg = 2131232173;
    evaluation_dialog_bg = 2131232174;
    evaluation_left_line_bg = 2131232175;
    evaluation_modify_button_bg = 2131232176;
    evaluation_right_line_bg = 2131232177;
    evalutaion_commit_button_bg = 2131232178;
    // A second consecutive run of seven ids, from 2131235135 to 2131235141.
    thing_device_detail_evaluation_close = 2131235135;
    thing_device_detail_like_normal = 2131235136;
    thing_device_detail_like_selected = 2131235137;
    thing_device_detail_star_icon_normal = 2131235138;
    thing_device_detail_star_icon_selected = 2131235139;
    thing_device_detail_unlike_normal = 2131235140;
    thing_device_detail_unlike_selected = 2131235141;
  }

  /**
   * The private constructor stops instantiation, so the class is used only through its static
   * fields.
   */
  private R$drawable() {}
}
