/*
 * Animations of the message video player: the speed panel slides in from the bottom.
 */
package unnamed;

import com.calverex.smart.R;

public final class AnimationConstants {
    public static final int SPEED_PANEL = R.anim.core_slide_in_bottom;

    private AnimationConstants() {
    }
}
