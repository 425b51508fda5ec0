/*
 * Collects a larger table of view IDs as public static int fields. Some fields take their value
 * from R.id and others hold an integer written directly in the source. The names follow a lettered
 * scheme: CapA to CapZ with a 0 variant, then A2 to Z2 with B and sometimes C variants. The scheme
 * says nothing about what each view is, and nothing here reads the fields, so callers pick them by
 * name. The named fields at the end are the views of a device-sharing row.
 */
package unnamed;

public final class ResIdGroupTwo {

    /**
     * Each Cap letter comes as a pair. The plain name takes an R.id reference and so gets whatever
     * number the build assigns. The name ending in 0 holds a literal that stays as written
     * whatever R later contains.
     */
    public static int resIdCapA = R.id.tv_home_text;

    /**
     * The code ties this literal to no R.id entry, so what it identifies depends only on how
     * callers use it.
     */
    public static int resIdCapA0 = 2131367412;

    public static int resIdCapB = R.id.textView;

    public static int resIdCapB0 = 2131367428;

    public static int resIdCapC = R.id.spTextView;

    public static int resIdCapC0 = 2131367473;

    /**
     * As in the rest of the table, the fields are not final, so a value read at one time can
     * differ later if any code assigns to it.
     */
    public static int resIdCapD = R.id.et_edit;

    public static int resIdCapD0 = 2131367528;

    public static int resIdCapE = R.id.grid_cap_list;

    public static int resIdCapE0 = 2131367541;

    public static int resIdCapF = R.id.empty_text;

    public static int resIdCapF0 = 2131367554;

    public static int resIdCapG = R.id.no_device;

    public static int resIdCapG0 = 2131367563;

    public static int resIdCapH = R.id.add_device;

    public static int resIdCapH0 = 2131367570;

    public static int resIdCapI = R.id.find_device;

    public static int resIdCapI0 = 2131367571;

    public static int resIdCapJ = R.id.rl_title;

    public static int resIdCapJ0 = 2131367572;

    public static int resIdCapK = R.id.rl_right_btn;

    public static int resIdCapK0 = 2131367683;

    public static int resIdCapL = R.id.imageView;

    public static int resIdCapL0 = 2131367720;

    public static int resIdCapM = R.id.tv_done;

    public static int resIdCapM0 = 2131367920;

    public static int resIdCapN = R.id.tv_confirm;

    public static int resIdCapN0 = 2131367921;

    public static int resIdCapO = R.id.tv_title_hint;

    public static int resIdCapO0 = 2131367931;

    public static int resIdCapP = R.id.tv_device_name;

    public static int resIdCapP0 = 2131368007;

    public static int resIdCapQ = R.id.iv_ir_model;

    public static int resIdCapQ0 = 2131368092;

    public static int resIdCapR = R.id.tv_group_dp_1;

    public static int resIdCapR0 = 2131368193;

    public static int resIdCapS = R.id.tv_auto_play;

    public static int resIdCapS0 = 2131368208;

    public static int resIdCapT = R.id.tv_text3;

    public static int resIdCapT0 = 2131368209;

    public static int resIdCapU = R.id.tv_battery_attention;

    public static int resIdCapU0 = 2131368210;

    public static int resIdCapV = R.id.render;

    public static int resIdCapV0 = 2131368211;

    public static int resIdCapW = R.id.espWifiDesc;

    public static int resIdCapW0 = 2131368212;

    public static int resIdCapX = R.id.tv_define_key_add;

    public static int resIdCapX0 = 2131368213;

    public static int resIdCapY = R.id.tv_view_in_map;

    public static int resIdCapY0 = 2131368214;

    public static int resIdCapZ = R.id.ll_residue_define_key;

    public static int resIdCapZ0 = 2131368215;

    /**
     * From A2 on, each letter groups a plain name and a B name, both R.id references. Up to M2
     * there is also a C name that holds a literal.
     */
    public static int resIdA2 = R.id.tv_text;

    public static int resIdA2B = R.id.tv_device_add;

    /**
     * The C literals keep the same rule as the 0 fields above: fixed numbers that are not linked
     * to R.
     */
    public static int resIdA2C = 2131368216;

    public static int resIdB2 = R.id.tv_text1;

    public static int resIdB2B = R.id.tv_bottom;

    public static int resIdB2C = 2131368217;

    public static int resIdC2 = R.id.tv_text_siren;

    public static int resIdC2B = R.id.tv_unbind_all;

    public static int resIdC2C = 2131368218;

    public static int resIdD2 = R.id.tv_cloud_close;

    public static int resIdD2B = R.id.ll_device_action;

    /**
     * The literal here sits beside two R.id references in the same letter group, yet the code
     * links none of the three values to the others.
     */
    public static int resIdD2C = 2131368392;

    public static int resIdE2 = R.id.app_loading_pb;

    public static int resIdE2B = R.id.ll_memo;

    public static int resIdE2C = 2131368393;

    public static int resIdF2 = R.id.tv_text_prompt;

    public static int resIdF2B = R.id.tt_message_layout;

    public static int resIdF2C = 2131368394;

    public static int resIdG2 = R.id.linear_camera_privacy;

    public static int resIdG2B = R.id.tt_message_time;

    public static int resIdG2C = 2131368470;

    public static int resIdH2 = R.id.linear_zgb_cloud_transmit;

    public static int resIdH2B = R.id.cb_password;

    public static int resIdH2C = 2131368471;

    public static int resIdI2 = R.id.tv_scene_title;

    public static int resIdI2B = R.id.tt_select_layout;

    public static int resIdI2C = 2131368473;

    public static int resIdJ2 = R.id.switch_private_feed_layout;

    public static int resIdJ2B = R.id.loot_note_feed;

    public static int resIdJ2C = 2131368474;

    public static int resIdK2 = R.id.bt_quality;

    public static int resIdK2B = R.id.ll_maintenance_record;

    public static int resIdK2C = 2131368475;

    public static int resIdL2 = R.id.tv1;

    public static int resIdL2B = R.id.tv_beacon;

    public static int resIdL2C = 2131368624;

    public static int resIdM2 = R.id.tv2;

    public static int resIdM2B = R.id.im_device_store;

    public static int resIdM2C = 2131368662;

    public static int resIdN2 = R.id.tv3;

    /**
     * From N2 on, the C literal is dropped and only the two R.id references remain, through to Z2.
     */
    public static int resIdN2B = R.id.image_view_age;

    public static int resIdO2 = R.id.tv4;

    public static int resIdO2B = R.id.farm_info_price_bid_message_text_view;

    public static int resIdP2 = R.id.tv5;

    public static int resIdP2B = R.id.tt_recycle_layout;

    public static int resIdQ2 = R.id.tv6;

    public static int resIdQ2B = R.id.tt_image_layout;

    public static int resIdR2 = R.id.tv7;

    public static int resIdR2B = R.id.circularRaised;

    public static int resIdS2 = R.id.tv8;

    public static int resIdS2B = R.id.sdv_file;

    /**
     * The plain and B names in one letter group need not belong to the same screen; only the
     * letter joins them.
     */
    public static int resIdT2 = R.id.btn_setting_alarm;

    public static int resIdT2B = R.id.tv_upgrade_the_device_during_charging_tip_desc;

    public static int resIdU2 = R.id.linear_cap_zgb_alarm;

    public static int resIdU2B = R.id.llUserManual;

    public static int resIdV2 = R.id.tv_local_fail_img_panel;

    public static int resIdV2B = R.id.toastBgView;

    public static int resIdW2 = R.id.renderView;

    public static int resIdW2B = R.id.title_status;

    public static int resIdX2 = R.id.hSwitchLightAction;

    public static int resIdX2B = R.id.atv_common_view;

    public static int resIdY2 = R.id.wSwitchLightAction;

    public static int resIdY2B = R.id.atv_common_view_extra;

    public static int resIdZ2 = R.id.tv_local_fail;

    /**
     * The table ends with Z2B, so any new ID needs a new name outside this lettered sequence.
     */
    public static int resIdZ2B = R.id.preset_cruise_line_container;

    /** The views of a member or contact row in the device-sharing lists. */
    public static int nameText = R.id.share_member_name;

    public static int usernameText = R.id.share_member_username;

    public static int avatarImage = R.id.share_member_avatar;

    public static int expiredTag = R.id.share_member_expired;
}
