/*
 * What a mini-app container hands each plug-in it creates: the Android context the container runs
 * in, the id of the mini app it shows and that mini app's folders. Events that plug-ins send to
 * the mini app (BusKeys) reach the listener the container set here; with none set they are dropped.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class PluginContext {
    /** Receives the events that the container's plug-ins send to the mini app. */
    public interface EventListener {
        void onEvent(String name, Object data);
    }

    /** The mini app's own folder; getRootPath ends with a separator. */
    public interface PathProvider {
        String getRootPath();
    }

    /** The mini app's scratch storage; its temp and cache folders are in the app's cache. */
    public interface Storage {
        String getTempDirPath();

        String getCachePath();
    }

    private final Context context;
    private final String appId;
    private volatile EventListener eventListener;
    private volatile MiniAppEnv miniAppEnv = new MiniAppEnv(null, null, null);

    public PluginContext(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public PathProvider getPathProvider() {
        return () -> new File(new File(context.getFilesDir(), "miniapp"), String.valueOf(appId))
                .getAbsolutePath() + File.separator;
    }

    public Storage getStorage() {
        File root = new File(new File(context.getCacheDir(), "miniapp"), String.valueOf(appId));
        return new Storage() {
            @Override
            public String getTempDirPath() {
                return new File(root, "temp").getAbsolutePath();
            }

            @Override
            public String getCachePath() {
                return new File(root, "cache").getAbsolutePath();
            }
        };
    }

    /** Where the mini app runs, as the container set it. */
    public MiniAppEnv getMiniAppEnv() {
        return miniAppEnv;
    }

    public void setMiniAppEnv(MiniAppEnv env) {
        miniAppEnv = env;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    EventListener getEventListener() {
        return eventListener;
    }
}
