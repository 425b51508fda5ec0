/*
 * Common string ids that screens read through CommonStringRes.
 */
package unnamed;

import com.calverex.smart.R;

public final class CommonStringRes {
    public static final int emptyLabel = R.string.device_list_empty_label;

    private CommonStringRes() {
    }
}
