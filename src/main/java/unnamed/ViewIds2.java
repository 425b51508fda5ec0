/*
 * Holds view identifiers as public static int fields (thirteen numbered ones, and the room row's
 * name and check views). They are not final, so they are not
 * compile-time constants: each read fetches the current value, and any code may reassign them.
 */
package unnamed;

import com.calverex.smart.R;

public final class ViewIds2 {
    public static int viewId1 = 2131364143;
    public static int viewId2 = 2131364374;
    public static int viewId3 = 2131364488;
    public static int viewId4 = 2131364971;

    public static int viewId5 = 2131366433;
    public static int viewId6 = 2131366438;
    public static int viewId7 = 2131366440;
    public static int viewId8 = 2131366574;
    public static int viewId9 = 2131366575;

    public static int viewId10 = 2131367740;
    public static int viewId11 = 2131368123;
    public static int viewId12 = 2131368265;
    public static int viewId13 = 2131368335;

    public static int tvRoomName = R.id.tv_room_name;
    public static int ivRoomCheck = R.id.iv_room_check;
}
