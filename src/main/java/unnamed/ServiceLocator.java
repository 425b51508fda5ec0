/*
 * Holds the Application for code that has no context of its own, and the app's service registry:
 * each service is registered under the name of the abstract class or interface that callers ask
 * for, and is created on its first lookup.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class ServiceLocator {
    private static volatile Application application;
    private static final Map<String, Supplier<?>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application application() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    /** Registers the implementation of the service named by api; it is made on first lookup. */
    public static <T> void register(Class<T> api, Supplier<? extends T> factory) {
        FACTORIES.put(api.getName(), factory);
        SERVICES.remove(api.getName());
    }

    /** The service registered under this class name, or null when none is. */
    public static Object getService(String name) {
        if (name == null) {
            return null;
        }
        Object service = SERVICES.get(name);
        if (service == null) {
            Supplier<?> factory = FACTORIES.get(name);
            if (factory == null) {
                return null;
            }
            synchronized (FACTORIES) {
                service = SERVICES.get(name);
                if (service == null) {
                    service = factory.get();
                    if (service != null) {
                        SERVICES.put(name, service);
                    }
                }
            }
        }
        return service;
    }

    public static Object get(String name) {
        return getService(name);
    }

    public static Object findService(String name) {
        return getService(name);
    }

    /** The app's name as the launcher shows it, or "" before the app is set. */
    public static String getAppName() {
        return application == null ? "" : String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    /** The installed app's own version details. */
    public static AppInfo getAppInfo() {
        return new AppInfo(application);
    }

    public static final class AppInfo {
        private final Context context;

        AppInfo(Context context) {
            this.context = context;
        }

        /** The app's version name, or "" when the package can't be read. */
        public String getAppVersion() {
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
