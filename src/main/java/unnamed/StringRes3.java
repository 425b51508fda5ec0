/*
 * String ids that screens read through StringRes3.
 */
package unnamed;

import com.calverex.smart.R;

public final class StringRes3 {
    public static final int emptyLabelDefault = R.string.device_list_empty_label_default;

    private StringRes3() {
    }
}
