/*
 * The route config in name form, read from module config files: page class names by path, and
 * interceptor class names with the paths each handles. No module config file ships with the app
 * (its pages are registered as classes, ModuleConfigClazzCache), so both tables are empty.
 */
package unnamed;

import com.calverex.smart.framework.config.PageRouteModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RouteManager {
    private static final RouteManager INSTANCE = new RouteManager();

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public Map<String, PageRouteModel> getPageRouteMap() {
        return Collections.emptyMap();
    }

    public Map<String, List<String>> getRouteInterceptorConfig() {
        return Collections.emptyMap();
    }
}
