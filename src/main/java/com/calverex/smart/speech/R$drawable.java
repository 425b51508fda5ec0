/*
 * Lookup table of integer resource identifiers for the drawables the speech package references;
 * the values are plain public static ints, not constants, and the class has no behaviour of its
 * own.
 */
package com.calverex.smart.speech;

public final class R$drawable {
    /**
     * Because these fields are not final, code that reads them gets the value stored at the time
     * of the read rather than a value fixed at compile time.
     */
    public static int ai_assistant_ai_arrow_right = 2131230975;
    /**
     * The main background comes in two variants, the second named for a bottom radius, on
     * consecutive ids.
     */
    public static int assisant_main_bg = 2131231093;
    public static int assisant_main_bg_with_bottom_radiu = 2131231094;
    public static int ic_all_dev_default_icon = 2131232682;
    public static int ic_assisant_arstext_content_bg = 2131232685;
    public static int ic_assisant_close_history_msg = 2131232686;
    public static int ic_assisant_dialog_close = 2131232687;
    public static int ic_assisant_dialog_indicator_bg = 2131232688;
    public static int ic_assisant_item_card_bg = 2131232689;
    public static int ic_assisant_no_support = 2131232690;
    public static int ic_assisant_open_history_msg = 2131232691;
    public static int ic_assisant_qainfo_content_close = 2131232692;
    public static int ic_assisant_qainfo_content_open = 2131232693;
    public static int ic_assisant_qainfo_state = 2131232694;
    public static int ic_assisant_qainfo_url_open = 2131232695;
    /**
     * Feedback icons form good and bad families, each with a base, checked and unchecked variant,
     * on six consecutive ids from 2131232696 to 2131232701.
     */
    public static int ic_assisant_result_feedback_bad = 2131232696;
    public static int ic_assisant_result_feedback_bad_checked = 2131232697;
    public static int ic_assisant_result_feedback_bad_unchecked = 2131232698;
    public static int ic_assisant_result_feedback_good = 2131232699;
    public static int ic_assisant_result_feedback_good_checked = 2131232700;
    public static int ic_assisant_result_feedback_good_unchecked = 2131232701;
    public static int ic_assisant_result_more_bg = 2131232702;
    public static int ic_assisant_result_qainfo_content_close = 2131232703;
    public static int ic_assisant_result_qainfo_content_open = 2131232704;
    public static int ic_assisant_result_qainfo_url_more = 2131232705;
    public static int ic_assisant_tab_item_bg = 2131232706;
    public static int ic_assistant_ai_btn_bg = 2131232707;
    public static int ic_assistant_ai_btn_white_bg = 2131232708;
    public static int ic_assistant_ai_widget_icon = 2131232709;
    public static int ic_assistant_chat_list_scrollbar_thumb = 2131232710;
    public static int ic_assistant_dialog_add_widget_button_bg = 2131232711;
    public static int ic_assistant_widget_bg = 2131232712;
    public static int ic_assistant_widget_cmd_bg = 2131232713;
    public static int ic_assistant_widget_cmds_layout_bg = 2131232714;
    /**
     * Guide images run from 1 to 4, and each has a _pad twin right after it, so guide1 is
     * 2131232715, guide1_pad is 2131232716, and so on through guide4_pad at 2131232722.
     */
    public static int ic_assistant_widget_guide1 = 2131232715;
    public static int ic_assistant_widget_guide1_pad = 2131232716;
    public static int ic_assistant_widget_guide2 = 2131232717;
    public static int ic_assistant_widget_guide2_pad = 2131232718;
    public static int ic_assistant_widget_guide3 = 2131232719;
    public static int ic_assistant_widget_guide3_pad = 2131232720;
    public static int ic_assistant_widget_guide4 = 2131232721;
    public static int ic_assistant_widget_guide4_pad = 2131232722;
    /**
     * The indicator has a base entry plus normal and selected states, on three consecutive ids.
     */
    public static int ic_assistant_widget_guide_indicator = 2131232723;
    public static int ic_assistant_widget_guide_indicator_normal = 2131232724;
    public static int ic_assistant_widget_guide_indicator_selected = 2131232725;
    public static int ic_assistant_widget_icon = 2131232726;
    public static int ic_speech_loading = 2131233099;
    public static int ic_speech_start = 2131233100;
    /**
     * speech_ic_arrow_flash1 and 2 form a numbered pair, as do speech_thing_arrow_down1 and 2
     * below.
     */
    public static int speech_ic_arrow_flash1 = 2131234954;
    public static int speech_ic_arrow_flash2 = 2131234955;
    public static int speech_ic_close_selector = 2131234956;
    public static int speech_progress_ani = 2131234957;
    public static int speech_shape_chat = 2131234958;
    public static int speech_thing_add_bg = 2131234959;
    public static int speech_thing_arrow_down1 = 2131234960;
    public static int speech_thing_arrow_down2 = 2131234961;
    public static int speech_thing_circle = 2131234962;
    public static int speech_thing_close = 2131234963;
    public static int speech_thing_close_gray = 2131234964;
    public static int speech_thing_guide = 2131234965;
    public static int speech_thing_guide_gray = 2131234966;
    public static int speech_thing_mic = 2131234967;
    /**
     * The progress entries are numbered 1 to 3 on consecutive ids, alongside speech_progress_ani
     * above.
     */
    public static int speech_thing_progress_1 = 2131234968;
    public static int speech_thing_progress_2 = 2131234969;
    public static int speech_thing_progress_3 = 2131234970;

    /**
     * The private constructor prevents instances, so all access goes through the static fields.
     */
    private R$drawable() {}
}
