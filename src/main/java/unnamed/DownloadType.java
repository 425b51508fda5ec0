/*
 * Where camera media is saved and cached, under the several names its callers use: the public
 * save folder (SAVE_DIR, savePath), the share cache (sharePath), the per-device cache prefix
 * (CACHE_DIR_PREFIX, BASE_PATH, p; callers append "<devId>/message"), the folder the camera SDK
 * downloads a message video into (DOWNLOAD_PATH, the save folder), the media kind passed to the
 * downloader (IMAGE), and the download title of a device's video (DEFAULT, or one derived from the
 * device id by fromValue). record/onDownloadClicked count a device's downloads.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadType {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final String DEFAULT = "camera_media";
    public static final String SAVE_DIR = publicDir();
    public static final String savePath = SAVE_DIR;
    public static final String DOWNLOAD_PATH = SAVE_DIR;
    public static final String BASE_PATH = cacheDir() + "/camera/";
    public static final String CACHE_DIR_PREFIX = BASE_PATH;
    public static final String p = BASE_PATH;
    public static final String sharePath = cacheDir() + "/camera/share";

    private static final Map<String, Integer> DOWNLOADS = new ConcurrentHashMap<>();

    private DownloadType() {
    }

    private static String publicDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath();
    }

    private static String cacheDir() {
        Context context = ServiceLocator.getAppContext();
        return context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getPath();
    }

    public static String fromValue(String devId) {
        return devId == null || devId.isEmpty() ? DEFAULT : DEFAULT + "_" + devId;
    }

    public static void record(String devId) {
        if (devId != null) {
            DOWNLOADS.merge(devId, 1, Integer::sum);
        }
    }

    public static void onDownloadClicked(String devId) {
        record(devId);
    }

    public static int count(String devId) {
        Integer n = devId == null ? null : DOWNLOADS.get(devId);
        return n == null ? 0 : n;
    }
}
