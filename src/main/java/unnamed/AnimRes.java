/*
 * The screen transitions of the space page's edit screens.
 */
package unnamed;

public final class AnimRes {
    public static final int enterAnim = android.R.anim.fade_in;
    public static final int exitAnim = android.R.anim.fade_out;

    private AnimRes() {
    }
}
