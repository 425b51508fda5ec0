/*
 * One camera's settings store: a SharedPreferences file of its own, named for the device id, that
 * keeps the camera's configuration snapshot and the abilities split out of it. setIpcConfig keeps
 * the configuration text as the cloud sent it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkSharePreferencesUtil {

    private final SharedPreferences prefs;

    public SdkSharePreferencesUtil(Context context, String devId) {
        this.prefs = context.getSharedPreferences("camera_sdk_" + devId, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Keeps the camera's configuration text (JSON) as received, under "ipc_config_" and its id. */
    public void setIpcConfig(String devId, String config) {
        putString("ipc_config_" + devId, config);
    }
}
