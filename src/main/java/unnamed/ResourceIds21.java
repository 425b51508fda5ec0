/*
 * Holds six public static int fields. None is final, so any code can read or overwrite them at run
 * time.
 */
package unnamed;

public final class ResourceIds21 {
    public static int privacyTitleRes = 2131953316;
    public static int privacyMessageRes = 2131953317;
    public static int privacyAgreeRes = 2131953319;
    public static int privacyCancelRes = 2131953320;
    public static int privacyTipRes = 2131953321;
    public static int privacyLinkRes = 2131960207;
}
