/*
 * Whether a camera message is a cloud-storage message: it names cloud clip files.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

public final class CameraMessageUtils {
    private CameraMessageUtils() {
    }

    public static boolean isCloudMessage(CameraMessageBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getCloudVideoFiles());
    }
}
