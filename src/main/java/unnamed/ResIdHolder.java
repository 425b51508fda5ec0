/*
 * Holds one public, non-final static int resource id that other code can reassign.
 */
package unnamed;

public final class ResIdHolder {

    public static int resId = 2131034271;
}
