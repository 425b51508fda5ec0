/*
 * A module's router: it opens the module's pages for the routes it knows (route) and hears the
 * app-wide events (invokeEvent). The app's start registers each router here; an event sent through
 * sendEvent reaches every registered router, a route goes to every router until one handles it.
 * A router that opens whatever it is handed (such as SpeechApp) is registered for its targets
 * alone: a route to one of them goes to that router only, and it hears no other route.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AppEventRouter {
    private static final List<AppEventRouter> ROUTERS = new CopyOnWriteArrayList<>();
    private static final Map<String, AppEventRouter> TARGETS = new ConcurrentHashMap<>();

    /** Adds a router, in place of one of the same class registered before. */
    public static void register(AppEventRouter router) {
        if (router != null) {
            ROUTERS.removeIf(r -> r.getClass() == router.getClass());
            ROUTERS.add(router);
        }
    }

    /** Adds a router that hears app-wide events and only the routes to the given targets. */
    public static void register(AppEventRouter router, String... targets) {
        register(router);
        for (String target : targets) {
            TARGETS.put(target, router);
        }
    }

    /** Hands an app-wide event to each registered router, in the order they were registered. */
    public static void sendEvent(String eventName, Bundle bundle) {
        for (AppEventRouter router : ROUTERS) {
            router.invokeEvent(eventName, bundle == null ? new Bundle() : bundle);
        }
    }

    /** Hands a route to each registered router: each opens the pages of the targets it knows. */
    public static void dispatchRoute(Context context, String target, Bundle bundle, int requestCode) {
        AppEventRouter owner = target == null ? null : TARGETS.get(target);
        if (owner != null) {
            owner.route(context, target, bundle, requestCode);
            return;
        }
        for (AppEventRouter router : ROUTERS) {
            if (!TARGETS.containsValue(router)) {
                router.route(context, target, bundle, requestCode);
            }
        }
    }

    /** Opens the page for target when this module knows it. */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /** An app-wide event; by default a router ignores it. */
    public void invokeEvent(String eventName, Bundle bundle) {
    }
}
