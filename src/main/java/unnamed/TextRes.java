/*
 * String ids of the scene construct screen: the device control actions and the tab titles.
 */
package unnamed;

import com.calverex.smart.R;

public final class TextRes {
    public static final int deviceControl = R.string.scene_construct_device_control;
    public static final int batchControl = R.string.scene_construct_batch_control;
    public static final int recommendTitle = R.string.scene_construct_recommend_title;
    public static final int actionTitle = R.string.scene_construct_action_title;

    private TextRes() {
    }
}
