/*
 * Two uses under one name. Uploader.upload sends one health reading (a JSON payload such as
 * {"dataInfo":{...}}) to the cloud's health data upload api; the listener, when given, hears whether
 * the cloud took it. An Uploader instance is the recordings' uploader that CloudSyncController
 * starts and stops: it hands both to the registered audio sync service (AudioSyncServiceLoader),
 * whose clearLocalCache starts the upload manager and resetSync shuts it down.
 */
package unnamed;

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public final class Uploader {
    public Uploader() {
    }

    public static void upload(String data, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("health.data.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("data", data);
        new Business().asyncRequestBoolean(params, listener);
    }

    public void start() {
        AbsAudioSyncService service = AudioSyncServiceLoader.INSTANCE.invoke();
        if (service != null) {
            service.clearLocalCache();
        }
    }

    public void stop() {
        AbsAudioSyncService service = AudioSyncServiceLoader.INSTANCE.invoke();
        if (service != null) {
            service.resetSync();
        }
    }
}
