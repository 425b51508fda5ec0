/*
 * Saves a camera media file that the message screens cache under a file name into the public save
 * folder: the caller's cache step runs first (it writes DownloadType.sharePath/<name> and calls
 * back), then the cached file is copied to DownloadType.SAVE_DIR.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MediaDownloader {
    public static final MediaDownloader INSTANCE = new MediaDownloader();

    private MediaDownloader() {
    }

    /**
     * A null activity returns before cache runs. Otherwise the copy happens only inside the
     * callback handed to cache, so if cache never calls back, nothing is saved.
     */
    public void downloadCameraMedia(Activity activity, String fileName, int type,
                                    Function1<ICameraMediaCallback.CacheCallback, Unit> cache,
                                    boolean notify, String title, String extra) {
        if (activity == null) {
            return;
        }
        cache.invoke(() -> {
            File source = new File(DownloadType.sharePath, fileName);
            File dir = new File(DownloadType.SAVE_DIR);
            // The copy runs only when the cached file exists and the save folder exists or can be
            // made; otherwise the call ends silently. A file of the same name already in SAVE_DIR
            // is replaced.
            if (source.exists() && (dir.exists() || dir.mkdirs())) {
                try {
                    Files.copy(source.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // With notify, the media scanner indexes the new copy so it shows in media
                    // apps.
                    if (notify) {
                        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                                new String[]{new File(dir, fileName).getPath()}, null, null);
                    }
                } catch (IOException e) {
                    // A failed copy is only logged; the caller gets no signal.
                    Logger3.e("MediaDownloader", "save failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * No copy is made here: download writes into folder/fileName itself, and its callback only
     * logs the result and scans the file when notify is set and the file exists. A folder that
     * cannot be made is logged, but download still runs; status gets onStart before download and
     * no end call from here.
     */
    public static void startDownload(Context context, String fileName, String folder,
                                     Function1<ICameraMediaCallback.CacheCallback, Unit> download,
                                     boolean notify, ICameraMediaCallback.ShareStatusCallback status) {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger3.e("MediaDownloader", "cannot make " + folder);
        }
        if (status != null) {
            status.onStart();
        }
        download.invoke(() -> {
            File file = new File(dir, fileName);
            Logger3.i("MediaDownloader", "downloaded " + file.getPath() + " exists=" + file.exists());
            if (notify && context != null && file.exists()) {
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            }
        });
    }
}
