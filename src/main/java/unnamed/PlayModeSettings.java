/*
 * Reads a per-device low-frame play mode string from a private SharedPreferences file. It returns
 * an empty string when context is null, devId is empty, or nothing has been stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PlayModeSettings {

    public static String getLowFramePlayMode(Context context, String devId) {
        if (context == null || TextUtils.isEmpty(devId)) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("thing_ipc_device_setting", Context.MODE_PRIVATE);
        return sharedPreferences.getString("low_frame_play_mode_" + devId, "");
    }
}
