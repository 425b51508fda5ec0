/*
 * String resource ids of the family and room screens, read through this class instead of R.string.
 */
package unnamed;

public final class StringRes5 {
    public static int cancel = R.string.cancel;
    public static int confirm = R.string.confirm;
    public static int eligibilityTip = R.string.home_ai_eligibility_tip;
    public static int keep_one_room_tip = R.string.keep_one_room_tip;
    public static int noFamilyTip = R.string.no_family_tip;
    public static int role_type_1 = R.string.role_type_1;
    public static int role_type_2 = R.string.role_type_2;
    public static int role_type_default = R.string.role_type_default;
    public static int ty_select_family_member_role = R.string.ty_select_family_member_role;
}
