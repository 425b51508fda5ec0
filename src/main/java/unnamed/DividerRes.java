/*
 * The dimen resources of the app's list dividers.
 */
package unnamed;

import com.calverex.smart.R;

public final class DividerRes {
    public static final int height = R.dimen.divider_res_height;

    private DividerRes() {
    }
}
