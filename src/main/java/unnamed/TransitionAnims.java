/*
 * The animations of a page opened from the home page: in and out.
 */
package unnamed;

public final class TransitionAnims {
    public static final int enterAnim = android.R.anim.fade_in;
    public static final int exitAnim = android.R.anim.fade_out;

    private TransitionAnims() {
    }
}
