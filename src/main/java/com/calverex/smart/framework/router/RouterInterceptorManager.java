/*
 * Resolves a route path to a RouterInterceptor and lets it transform a RouteBuilder. A lazily
 * created singleton fills two path-keyed lookup tables once in its constructor, either from class
 * objects supplied by ModuleConfigClazzCache or from class names in the route interceptor config.
 * getInterceptor tries the shared instance cache, then the class table, then the name table,
 * caching whatever it creates. interceptRequest runs RoutePreprocessor before the lookup, so the
 * lookup uses routeBuilder.path as it stands after preprocessing.
 */
package com.calverex.smart.framework.router;

import android.text.TextUtils;

import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppVersionHelper;
import unnamed.Logger8;
import unnamed.RouteBuilder;
import unnamed.RouteManager;
import unnamed.RoutePreprocessor;

public class RouterInterceptorManager {

    /**
     * Keyed by path, so each path's interceptor is created once and reused on later requests.
     */
    static final HashMap<String, RouterInterceptor> interceptorCache = new HashMap<>();

    /**
     * Only one of these two tables is filled, depending on useClassCache at construction.
     */
    Map<String, Class<?>> interceptorClasses = new HashMap<>();
    Map<String, String> interceptorClassNames = new HashMap<>();

    public static RouterInterceptorManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化拦截器
     *
     * @param path 拦截器所属路径
     * @return 可为空
     */
    private RouterInterceptor getInterceptor(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (interceptorCache.containsKey(path)) {
            return interceptorCache.get(path);
        }

        // If reflection fails here, control falls through to the name table, and then to null;
        // failures are not cached, so they are retried on the next request.
        if (!interceptorClasses.isEmpty() && interceptorClasses.containsKey(path)) {
            try {
                RouterInterceptor interceptor = (RouterInterceptor) interceptorClasses.get(path).newInstance();
                interceptorCache.put(path, interceptor);
                return interceptor;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        if (!interceptorClassNames.isEmpty() && interceptorClassNames.containsKey(path)) {
            try {
                // The class is loaded by name only on first use of its path.
                Class<?> clazz = AppVersionHelper.getClassLoader().loadClass(interceptorClassNames.get(path));
                RouterInterceptor interceptor = (RouterInterceptor) clazz.newInstance();
                interceptorCache.put(path, interceptor);
                return interceptor;
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void loadInterceptors() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            interceptorClasses.putAll(ModuleConfigClazzCache.getInstance().getRouteInterceptorMap());
        } else {
            // interceptor class name -> paths it handles
            Map<String, List<String>> moduleInterceptors = RouteManager.getInstance().getRouteInterceptorConfig();
            if (moduleInterceptors != null && !moduleInterceptors.isEmpty()) {
                // Inverts the config: {"a.B": ["/x", "/y"]} becomes "/x" -> "a.B" and "/y" ->
                // "a.B"; if two classes list the same path, the later entry in iteration order
                // wins.
                for (Map.Entry<String, List<String>> entry : moduleInterceptors.entrySet()) {
                    try {
                        for (String path : entry.getValue()) {
                            interceptorClassNames.put(path, entry.getKey());
                        }
                    } catch (Exception e) {
                        Logger8.error("RouterInterceptorManager", "get routeInterceptor failed: " + entry.getKey(), e);
                    }
                }
            }
        }
    }

    /**
     * intercept path request
     *
     * @param routeBuilder RouteBuilder
     * @return the interceptor's result, or the given routeBuilder if no interceptor applies
     */
    public RouteBuilder interceptRequest(RouteBuilder routeBuilder) {

        RoutePreprocessor.process(routeBuilder);
        final RouterInterceptor interceptor = getInterceptor(routeBuilder.path);

        // With no interceptor the builder is returned as preprocessing left it.
        if (interceptor == null) {
            return routeBuilder;
        }

        return interceptor.intercept(routeBuilder);
    }

    private static class SingletonHolder {
        private static final RouterInterceptorManager instance = new RouterInterceptorManager();
    }

    private RouterInterceptorManager() {
        // The tables are filled only here, so config changes after first use are not picked up.
        loadInterceptors();
    }

}
