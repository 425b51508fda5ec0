/*
 * The dimen resources of the mini app's capsule button that MiniAppCapsuleManager reads.
 */
package unnamed;

import com.calverex.smart.R;

public final class CapsuleDimens {
    public static final int capsuleWidth = R.dimen.gzl_capsule_width;
    public static final int capsuleContentHeight = R.dimen.gzl_capsule_content_height;
    public static final int capsuleVerticalPadding = R.dimen.gzl_capsule_vertical_padding;
    public static final int capsuleTopMargin = R.dimen.gzl_capsule_top_margin;
    public static final int capsuleEndMargin = R.dimen.gzl_capsule_end_margin;

    private CapsuleDimens() {
    }
}
