/*
 * Layout resource ids that the camera and message-center screens inflate by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutRes3 {
    public static final int activityCameraScreenNapShot = R.layout.activity_camera_screen_nap_shot;
    public static final int activity_local_alarm_open_time = R.layout.activity_local_alarm_open_time;
    public static final int K2 = R.layout.cam_lock_item;
    public static final int U1 = R.layout.cam_doorbell_playback_time_item;
    public static final int speedDialog = R.layout.cam_cloud_speed_dialog;

    private LayoutRes3() {
    }
}
