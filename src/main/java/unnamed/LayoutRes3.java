/*
 * Layout resource ids that the camera and message-center screens inflate by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class LayoutRes3 {
    /**
     * The camera screenshot screen and the local alarm open time screen.
     */
    public static final int activityCameraScreenNapShot = R.layout.activity_camera_screen_nap_shot;
    public static final int activity_local_alarm_open_time = R.layout.activity_local_alarm_open_time;
    public static final int K2 = R.layout.cam_lock_item;
    public static final int U1 = R.layout.cam_doorbell_playback_time_item;
    /**
     * The cloud playback speed dialog, then the video player and image player fragments.
     */
    public static final int speedDialog = R.layout.cam_cloud_speed_dialog;
    public static final int fragment_video_player = R.layout.fragment_video_player;
    public static final int fragment_image_player = R.layout.fragment_image_player;
    /**
     * The AI protection message screen and the message center's rows.
     */
    public static final int activity_ai_protect_message = R.layout.activity_ai_protect_message;
    public static final int item_message_center = R.layout.item_message_center;

    /**
     * Private: ids only, never instantiated.
     */
    private LayoutRes3() {
    }
}
