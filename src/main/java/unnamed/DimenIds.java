/*
 * Dimensions of the camera storage screens.
 */
package unnamed;

import com.calverex.smart.R;

public final class DimenIds {
    public static final int recommend_item_corner_radius = R.dimen.recommend_item_corner_radius;

    private DimenIds() {
    }
}
