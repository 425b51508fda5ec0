/*
 * An ILog implementation whose info and error methods are empty, so every tag and message passed
 * to it is discarded.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.calverex.smart.camera.ffmpeg.toolkit.api.ILog;

@SuppressLint("ThingLogUse")
public class NoOpCameraLog implements ILog {
    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
    }
}
