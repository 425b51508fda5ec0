/*
 * String ids that screens read through StringRes3.
 */
package unnamed;

import com.calverex.smart.R;

public final class StringRes3 {
    /**
     * The ids span two screens: the device list's empty label and two scene_construct tips.
     */
    public static final int emptyLabelDefault = R.string.device_list_empty_label_default;
    public static final int pushTriggerTip = R.string.scene_construct_push_trigger_tip;
    public static final int disabledTip = R.string.scene_construct_action_disabled_tip;

    private StringRes3() {
    }
}
