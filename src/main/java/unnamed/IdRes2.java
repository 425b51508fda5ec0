/*
 * View ids that the camera and message-center screens look up by name.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Each field holds the value of the R.id entry it is set from. Where a field's name and its
 * resource's name differ (a1, b1, Ee, Oe, Pe, w7), code that reads the field gets the resource
 * named on the right, not one named like the field.
 */
public final class IdRes2 {
    /**
     * Callers reach the lock_icon and lock_name ids only as a1 and b1, so renaming either field
     * means changing every caller that uses it.
     */
    public static final int a1 = R.id.lock_icon;
    public static final int b1 = R.id.lock_name;
    public static final int back_icon = R.id.back_icon;
    /**
     * bottom_bar and bottomBar are two resources with different names, so they are two different
     * ids, and a view declared with one is not found through the other. The same holds for top_bar
     * and topBar further down.
     */
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int bottomBar = R.id.bottomBar;
    public static final int btn_full_screen = R.id.btn_full_screen;
    public static final int cam_cloud_speed_cancel = R.id.cam_cloud_speed_cancel;
    public static final int cam_multiple_setting_container = R.id.cam_multiple_setting_container;
    public static final int camera_multi_screen = R.id.camera_multi_screen;
    public static final int camera_play = R.id.camera_play;
    public static final int camera_single_screen = R.id.camera_single_screen;
    public static final int camera_view = R.id.camera_view;
    public static final int cameraContainer = R.id.cameraContainer;
    public static final int cancelButton = R.id.cancelButton;
    public static final int close_button = R.id.close_button;
    public static final int cloud_label = R.id.cloud_label;
    public static final int cloud_tag = R.id.cloud_tag;
    public static final int confirmButton = R.id.confirmButton;
    public static final int control_bar = R.id.control_bar;
    /**
     * control_bar2 is a resource of its own, not a second reference to control_bar, so the two
     * fields hold different ids.
     */
    public static final int control_bar2 = R.id.control_bar2;
    public static final int disabled_view = R.id.disabled_view;
    public static final int download_button = R.id.download_button;
    public static final int drag_time_hint = R.id.drag_time_hint;
    /**
     * Ee is one of four fields set from doorbell playback resources, with Oe, Pe and w7 further
     * down. They sit where their short names fall in the list, apart from one another, rather than
     * grouped together.
     */
    public static final int Ee = R.id.doorbell_playback_start_time;
    public static final int empty_view = R.id.empty_view;
    public static final int enhance_button = R.id.enhance_button;
    public static final int expand_button = R.id.expand_button;
    public static final int expandable_scroll_view = R.id.expandable_scroll_view;
    public static final int first_button = R.id.first_button;
    public static final int fl_dev_list = R.id.fl_dev_list;
    public static final int fullscreen_button = R.id.fullscreen_button;
    /**
     * The ten hidden_view fields are declared in text order (1, 10, 2 … 9). Declaration order has
     * no effect on the values: each field takes the resource with its own number.
     */
    public static final int hidden_view_1 = R.id.hidden_view_1;
    public static final int hidden_view_10 = R.id.hidden_view_10;
    public static final int hidden_view_2 = R.id.hidden_view_2;
    public static final int hidden_view_3 = R.id.hidden_view_3;
    public static final int hidden_view_4 = R.id.hidden_view_4;
    public static final int hidden_view_5 = R.id.hidden_view_5;
    public static final int hidden_view_6 = R.id.hidden_view_6;
    public static final int hidden_view_7 = R.id.hidden_view_7;
    public static final int hidden_view_8 = R.id.hidden_view_8;
    public static final int hidden_view_9 = R.id.hidden_view_9;
    /**
     * This field and IdRes.image_view are set from the same R.id.image_view, so they hold one
     * value, and either can be used for the same view.
     */
    public static final int image_view = R.id.image_view;
    public static final int item_label = R.id.item_label;
    public static final int item_time = R.id.item_time;
    public static final int iv_alarm_off = R.id.iv_alarm_off;
    public static final int iv_alarm_on = R.id.iv_alarm_on;
    public static final int left_icon = R.id.left_icon;
    public static final int loading_view = R.id.loading_view;
    public static final int mediacontroller_progress = R.id.mediacontroller_progress;
    public static final int message_list = R.id.message_list;
    public static final int multi_camera_stub = R.id.multi_camera_stub;
    public static final int mute_button = R.id.mute_button;
    public static final int napShotImage = R.id.napShotImage;
    public static final int napShotView = R.id.napShotView;
    public static final int next_button = R.id.next_button;
    public static final int Oe = R.id.doorbell_playback_duration;
    public static final int operation_text = R.id.operation_text;
    public static final int overlay_view = R.id.overlay_view;
    public static final int Pe = R.id.doorbell_playback_title;
    public static final int player_container = R.id.player_container;
    public static final int playerController = R.id.playerController;
    public static final int rl_alarm_off = R.id.rl_alarm_off;
    public static final int rl_alarm_on = R.id.rl_alarm_on;
    public static final int room_name = R.id.room_name;
    public static final int root_layout = R.id.root_layout;
    public static final int seek_bar = R.id.seek_bar;
    public static final int share_button = R.id.share_button;
    public static final int single_camera_layout = R.id.single_camera_layout;
    public static final int smart_image_quality_view = R.id.smart_image_quality_view;
    public static final int speed_text = R.id.speed_text;
    public static final int third_button = R.id.third_button;
    public static final int timer_picker = R.id.timer_picker;
    public static final int title_text = R.id.title_text;
    public static final int toolbar = R.id.toolbar;
    public static final int top_bar = R.id.top_bar;
    public static final int topBar = R.id.topBar;
    public static final int touch_interceptor = R.id.touch_interceptor;
    public static final int trial_banner = R.id.trial_banner;
    public static final int tv_dev_count = R.id.tv_dev_count;
    public static final int video_player_controller = R.id.video_player_controller;
    /**
     * w7 is the last of the doorbell playback fields; like Ee, Oe and Pe, callers can reach it
     * only under its short name.
     */
    public static final int w7 = R.id.doorbell_playback_type_icon;

    /**
     * Private, so no instance is ever made; the class exists only for its static fields.
     */
    private IdRes2() {
    }
}
