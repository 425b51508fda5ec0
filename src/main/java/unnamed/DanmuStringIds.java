/*
 * Strings of the video element's danmu controls and danmu board.
 */
package unnamed;

import com.calverex.smart.R;

public final class DanmuStringIds {
    public static final int danmuLabel = R.string.video_danmu_label;
    public static final int back = R.string.video_back;
    public static final int send = R.string.video_danmu_send;
    public static final int inputHint = R.string.video_danmu_hint;
    public static final int emptyText = R.string.video_danmu_empty;

    private DanmuStringIds() {
    }
}
