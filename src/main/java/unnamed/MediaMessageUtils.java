/*
 * Whether a camera message carries media the message players show (video, audio, picture or cloud
 * clip); a null message has none.
 */
package unnamed;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

public final class MediaMessageUtils {
    private MediaMessageUtils() {
    }

    public static boolean hasMedia(CameraMessageBean bean) {
        return bean != null && MediaTypeResolver.INSTANCE.resolveType(bean) != 103;
    }
}
