/*
 * The interceptors of hybrid pages, by the moment they act at (InterceptPoint). dispatch offers
 * the moment to each of its interceptors in the order they were registered; the first that handles
 * it gives the result, else it is unhandled.
 */
package unnamed;

import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InterceptorRegistry {
    /** Acts at one moment of a page: a result that is handled, or null to let the next one act. */
    public interface Interceptor {
        InterceptResult intercept(WebView view, String url, Object[] extras);
    }

    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();

    private final Map<InterceptPoint, List<Interceptor>> interceptors = new ConcurrentHashMap<>();

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(InterceptPoint point, Interceptor interceptor) {
        interceptors.computeIfAbsent(point, p -> new CopyOnWriteArrayList<>()).add(interceptor);
    }

    public InterceptResult dispatch(InterceptPoint point, WebView view, String url, Object... extras) {
        List<Interceptor> all = interceptors.get(point);
        if (all != null) {
            for (Interceptor each : all) {
                InterceptResult result = each.intercept(view, url, extras);
                if (result != null && result.handled) {
                    return result;
                }
            }
        }
        return InterceptResult.UNHANDLED;
    }
}
