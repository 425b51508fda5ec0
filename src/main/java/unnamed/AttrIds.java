/*
 * Theme attributes that the camera screens read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class AttrIds {
    public static final int unchecked_background = R.attr.unchecked_background;

    public static final int recommend_sheet_background = R.attr.recommend_sheet_background;

    private AttrIds() {
    }
}
