/*
 * Holds a set of view ID references taken from R.id under the letter names A to Y, so other code
 * can read them from one place.
 */
package unnamed;

public final class ResIdGroupOne {

    /**
     * The fields are public, static and not final. Each takes its R.id value once, when the class
     * initialises, and any code can reassign it afterwards, which every later reader would then
     * see.
     */
    public static int resIdA = R.id.iv_select_none;

    public static int resIdB = R.id.iv_select_all;

    public static int resIdC = R.id.tv_page;

    public static int resIdD = R.id.tv_title;

    public static int resIdE = R.id.ll_select;

    public static int resIdF = R.id.ll_switch;

    public static int resIdG = R.id.tv_tips;

    public static int resIdH = R.id.ll_tips;

    public static int resIdI = R.id.tv_item_clear;

    public static int resIdJ = R.id.tv_toggle_tips;

    public static int resIdK = R.id.selector_tab;

    public static int resIdL = R.id.tv_text2;

    public static int resIdM = R.id.iv_switch;

    public static int resIdN = R.id.et_user_id;

    public static int resIdO = R.id.v_divider;

    public static int resIdP = R.id.cl_list_title;

    public static int resIdQ = R.id.tv_detail;

    public static int resIdR = R.id.selector_scene;

    public static int resIdS = R.id.layout_message;

    public static int resIdT = R.id.linear_cap_zgb_default_leave;

    public static int resIdU = R.id.tv_cap_r_13;

    public static int resIdV = R.id.iv_view_custom_right;

    public static int resIdW = R.id.iv_right;

    public static int resIdX = R.id.tv_black;

    public static int resIdY = R.id.switch_compat;

}
