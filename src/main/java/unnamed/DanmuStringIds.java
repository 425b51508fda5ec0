/*
 * Strings of the video element's danmu controls.
 */
package unnamed;

import com.calverex.smart.R;

public final class DanmuStringIds {
    public static final int danmuLabel = R.string.video_danmu_label;

    private DanmuStringIds() {
    }
}
