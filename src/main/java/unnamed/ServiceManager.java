/*
 * The app's service registry as most callers reach it: each lookup, under whichever name the
 * caller uses, asks ServiceLocator for the service registered under that class name.
 */
package unnamed;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public Object getService(String name) {
        return ServiceLocator.getService(name);
    }

    public Object findService(String name) {
        return ServiceLocator.getService(name);
    }

    public Object findServiceByName(String name) {
        return ServiceLocator.getService(name);
    }

    public Object findServiceByInterface(String name) {
        return ServiceLocator.getService(name);
    }
}
