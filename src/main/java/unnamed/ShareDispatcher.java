/*
 * Shares a camera media file that the message screens cache under a file name in
 * DownloadType.sharePath: a file already there goes to the system share sheet at once; otherwise
 * the caller's cache step runs, and the file is shared when that step calls back (the message
 * picture's step instead saves the file and asks again). Reached as ShareDispatcher.Companion,
 * under the names shareCameraMedia and dispatch.
 */
package unnamed;

import android.app.Activity;

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShareDispatcher {
    public static final Companion Companion = new Companion();

    private ShareDispatcher() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void shareCameraMedia(Activity activity, String fileName,
                                     Function1<ICameraMediaCallback.CacheCallback, Unit> cache,
                                     boolean isImage, String title, String extra) {
            if (activity == null) {
                return;
            }
            File file = new File(DownloadType.sharePath, fileName);
            String type = isImage ? "image/jpg" : "video/mp4";
            if (file.isFile()) {
                new ShareIntentHelper(activity).share(file.getPath(), type);
                return;
            }
            cache.invoke(() -> new ShareIntentHelper(activity).share(file.getPath(), type));
        }

        public void dispatch(Activity activity, String fileName,
                             Function1<ICameraMediaCallback.CacheCallback, Unit> cache,
                             boolean isImage, String title, String extra) {
            shareCameraMedia(activity, fileName, cache, isImage, title, extra);
        }
    }
}
