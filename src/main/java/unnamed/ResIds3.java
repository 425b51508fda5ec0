/*
 * Holds six resource ids as public static int fields, which are not final, so any code can
 * reassign them.
 */
package unnamed;

public final class ResIds3 {
    public static int thirdResId = 2131960466;
    public static int fourthResId = 2131960469;
    public static int fifthResId = 2131960470;
    public static int sixthResId = 2131960471;
    public static int firstResId = 2131951628;
    public static int secondResId = 2131952574;
}
