/*
 * Lazily creates one shared holder with double-checked locking and keeps the Application handed to
 * it, so other code can reach it and its class loader.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;

public class AppHolder {

    /**
     * Volatile so a thread outside the lock sees a fully built instance.
     */
    private static volatile AppHolder instance;

    private Application application;

    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before getClassLoader, which dereferences the stored Application.
     */
    public void setApplication(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    public Application getApplication() {
        return application;
    }

    @NonNull
    public ClassLoader getClassLoader() {
        return application.getClassLoader();
    }
}
