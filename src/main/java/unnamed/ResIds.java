/*
 * Holds two groups of int identifiers, named Upper and Lower, as public static fields that other
 * classes read by name.
 */
package unnamed;

/**
 * The fields are not final, so any class can reassign them at runtime. Because they are not
 * compile-time constants, readers are not inlined at compile time and always see the current
 * value.
 */
public final class ResIds {
    public static int textView = R.id.textView;

    // Views of the AI toy's call alert (ai_toy_call_notification).
    public static int textTitle = R.id.ai_toy_call_title;
    public static int textContent = R.id.ai_toy_call_text;
    public static int btnAccept = R.id.ai_toy_call_accept;
    public static int btnReject = R.id.ai_toy_call_reject;

    // Views of the found-device row (device_state_item).
    public static int deviceStateView = R.id.deviceStateView;
    public static int iconView = R.id.iconView;
    public static int iconContainer = R.id.iconContainer;
    public static int titleText = R.id.titleText;
    public static int subtitleText = R.id.subtitleText;
    public static int statusText = R.id.statusText;
    public static int actionText = R.id.actionText;

    public static int resIdUpperA = 2131367128;
    public static int resIdUpperB = 2131367129;
    public static int resIdUpperC = 2131367144;
    public static int resIdUpperD = 2131367152;
    public static int resIdUpperE = 2131367200;
    public static int resIdUpperF = 2131367255;
    public static int resIdUpperG = 2131367258;
    public static int resIdUpperH = 2131367939;
    public static int resIdUpperI = 2131367940;

    /**
     * Within each group the values ascend in letter order. Every Lower value is smaller than every
     * Upper value: resIdLowerZ sits one below resIdUpperA.
     */
    public static int resIdLowerA = 2131362191;
    public static int resIdLowerB = 2131362313;
    public static int resIdLowerC = 2131362322;
    public static int resIdLowerD = 2131362394;
    public static int resIdLowerE = 2131362395;
    public static int resIdLowerF = 2131362437;
    public static int resIdLowerG = 2131363413;
    public static int resIdLowerH = 2131363984;
    public static int resIdLowerI = 2131363988;
    public static int resIdLowerJ = 2131363999;
    public static int resIdLowerK = 2131364014;
    public static int resIdLowerL = 2131364022;
    public static int resIdLowerM = 2131364041;
    public static int resIdLowerN = 2131364783;
    public static int resIdLowerO = 2131364784;
    public static int resIdLowerP = 2131364788;
    public static int resIdLowerQ = 2131364789;
    public static int resIdLowerR = 2131364798;
    public static int resIdLowerS = 2131364799;
    public static int resIdLowerT = 2131364800;
    public static int resIdLowerU = 2131364801;
    public static int resIdLowerV = 2131364810;
    public static int resIdLowerW = 2131364811;
    public static int resIdLowerX = 2131365770;
    public static int resIdLowerY = 2131367121;
    public static int resIdLowerZ = 2131367127;
    public static int recommend_banner = R.id.recommend_banner;

}
