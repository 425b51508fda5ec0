/*
 * Holds seven public static int fields that are not final, so any code can read or reassign them
 * at runtime.
 */
package unnamed;

public final class StringResIds3 {
    public static int stringResId1 = 2131960162;
    public static int stringResId2 = 2131960707;
    public static int stringResId3 = 2131960708;
    public static int stringResId4 = 2131960709;
    public static int stringResId5 = 2131960711;
    public static int stringResId6 = 2131960712;
    public static int stringResId7 = 2131960714;
}
