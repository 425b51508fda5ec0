/*
 * String resource ids of the camera screens and settings, read by name.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Gathers string resource ids of the camera screens and settings as static int fields, each
 * copying the R.string entry on its right. Callers pass a field wherever a string id is wanted.
 * The fields hold ids only; whoever receives an id looks up the text from resources. The class
 * keeps no state and has no behaviour beyond these values.
 */
public final class ResourceIds20 {
    public static final int action_item_door_bell_frequency = R.string.action_item_door_bell_frequency;
    /**
     * Names run in case-insensitive alphabetical order, short ones included; a field with a one-
     * or two-letter name is known only by the R.string entry it copies.
     */
    public static final int c = R.string.cam_dialog_cancel;
    /**
     * cancel and c are distinct resources (R.string.cancel and R.string.cam_dialog_cancel), as are
     * confirm_button and Dc, so swapping one for the other changes which text is shown.
     */
    public static final int cancel = R.string.cancel;
    public static final int Cc = R.string.cam_dialog_got_it;
    public static final int cloudDiskOpenFailed = R.string.cloudDiskOpenFailed;
    public static final int confirm_button = R.string.confirm_button;
    public static final int count_unit = R.string.count_unit;
    public static final int Dc = R.string.cam_dialog_confirm;
    public static final int download_error = R.string.download_error;
    public static final int enhance_unavailable = R.string.enhance_unavailable;
    /**
     * H9, I9 and J9 copy the cam_wifi_connect entries, while N9, O9, P9, zc and zd copy the
     * cam_wifi password and SSID entries; only the alphabetical order spreads them through the
     * file.
     */
    public static final int H9 = R.string.cam_wifi_connect_hint_ssid;
    public static final int hd = R.string.cam_dialog_tip_title;
    public static final int I9 = R.string.cam_wifi_connect_hint;
    public static final int imageSaved = R.string.imageSaved;
    public static final int imageSaveFailed = R.string.imageSaveFailed;
    public static final int ipc_settings_onvif_authentication = R.string.ipc_settings_onvif_authentication;
    public static final int ipc_smart_frame_settings = R.string.ipc_smart_frame_settings;
    public static final int J9 = R.string.cam_wifi_connect_title;
    /**
     * The five level_ fields hold the close, low, mid, high and open labels as separate ids.
     */
    public static final int level_close = R.string.level_close;
    public static final int level_high = R.string.level_high;
    public static final int level_low = R.string.level_low;
    public static final int level_mid = R.string.level_mid;
    public static final int level_open = R.string.level_open;
    public static final int loading_text = R.string.loading_text;
    public static final int local_alarm_open_time_title = R.string.local_alarm_open_time_title;
    public static final int local_alarm_time_tip = R.string.local_alarm_time_tip;
    public static final int N3 = R.string.cam_func_electric_mode;
    public static final int N9 = R.string.cam_wifi_password_too_short;
    public static final int O3 = R.string.cam_electric_mode_battery;
    public static final int O9 = R.string.cam_wifi_password_too_long;
    public static final int P3 = R.string.cam_electric_mode_plug;
    public static final int P9 = R.string.cam_wifi_ssid_too_long;
    public static final int parking_select_title = R.string.parking_select_title;
    public static final int pir_name = R.string.pir_name;
    public static final int publishFailure = R.string.publishFailure;
    public static final int publishSuccess = R.string.publishSuccess;
    public static final int Q6 = R.string.cam_doorbell_playback_duration;
    public static final int Rc = R.string.cam_func_third_control;
    public static final int reload = R.string.reload;
    public static final int share_toast = R.string.share_toast;
    public static final int snap_failure = R.string.snap_failure;
    public static final int snap_success = R.string.snap_success;
    public static final int statusActivated = R.string.statusActivated;
    public static final int statusNonExistent = R.string.statusNonExistent;
    public static final int statusNotActivated = R.string.statusNotActivated;
    public static final int svg_picture_expiration_tip = R.string.svg_picture_expiration_tip;
    public static final int U6 = R.string.cam_doorbell_playback_custom_title;
    public static final int X9 = R.string.cam_func_vehicle_detection;
    public static final int zc = R.string.cam_wifi_password_empty;
    public static final int zd = R.string.cam_wifi_ssid_empty;

    /**
     * The private constructor means the class is never instantiated.
     */
    private ResourceIds20() {
    }
}
