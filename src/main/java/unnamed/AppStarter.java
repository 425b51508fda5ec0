/*
 * Passes the Application to the launcher agent on every init call. Then, once per process and only
 * when the agent's isMainProcess() check passes, it can register a background callback that
 * toasts two joined resource strings, and it sends a tracking id unless tracking is disabled. The
 * instance is created lazily by a holder class.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.security.watchdog.api.AppToBackgroundCallback;

public class AppStarter {
    private static volatile boolean initialized;


    private AppStarter() {

    }

    private static final class SingletonHolder {
        static final AppStarter INSTANCE = new AppStarter();
    }

    public static final AppStarter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application, StartConfig config)
    {
        LauncherApplicationAgent.getInstance().setApplication(application);

        // When isMainProcess() is false, init returns before setting initialized, so a later call can still
        // run the setup.
        if (LauncherApplicationAgent.getInstance().isMainProcess()){
            // 只初始化一次
            if (initialized) {
                return;
            }
            initialized = true;
        }else{
            return;
        }

        // A null config skips both the watcher and the tracking.
        if (config != null) {// 设置后台观察器
            if (config.needsBackgroundWatch()) {
                BackgroundWatcher.getInstance().registerCallback(LauncherApplicationAgent.getInstance().getApplication(), new AppToBackgroundCallback() {
                    @Override
                    public void onAppToBackground(Activity activity) {
                        ToastUtils2.showMessage(activity, activity.getResources().getString(StringRes6.appName)
                                + " " + activity.getResources().getString(StringRes6.appSuffix));
                    }
                });
            }

            if (!config.isTrackingDisabled()) {
                Tracker4.track(config.getTrackId());
            }
        }
    }

}
