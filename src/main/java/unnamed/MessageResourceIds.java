/*
 * Two static resource ids that any code can read or reassign.
 */
package unnamed;

public final class MessageResourceIds {

    public static int firstResId = 2131560171;

    public static int secondResId = 2131560253;
}
