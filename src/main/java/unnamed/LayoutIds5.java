/*
 * Three public non-final int fields with consecutive values, which any code may reassign.
 */
package unnamed;

public final class LayoutIds5 {
    public static int firstLayout = 2131559618;
    public static int secondLayout = 2131559619;
    public static int thirdLayout = 2131559620;
}
