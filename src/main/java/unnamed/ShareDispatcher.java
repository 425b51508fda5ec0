/*
 * Shares a camera media file that the message screens cache under a file name: the caller's cache
 * step runs first (it writes the file into DownloadType.sharePath and then calls back), and the
 * cached file then goes to the system share sheet. Reached as ShareDispatcher.Companion, under the
 * names shareCameraMedia and dispatch.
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
            cache.invoke(() -> new ShareIntentHelper(activity)
                    .share(new File(DownloadType.sharePath, fileName).getPath(), isImage ? "image/jpg" : "video/mp4"));
        }

        public void dispatch(Activity activity, String fileName,
                             Function1<ICameraMediaCallback.CacheCallback, Unit> cache,
                             boolean isImage, String title, String extra) {
            shareCameraMedia(activity, fileName, cache, isImage, title, extra);
        }
    }
}
