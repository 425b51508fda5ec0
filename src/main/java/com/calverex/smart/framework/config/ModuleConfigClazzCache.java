/*
 * The app modules' route config as classes: the page class of each route path and the route
 * interceptor class of each path. The app registers its pages in code at start (Router2.register,
 * from SmartApplication), so the class tables are the ones in use; PageRouter and
 * RouterInterceptorManager copy them once, when they are first used.
 */
package com.calverex.smart.framework.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleConfigClazzCache {
    private static final ModuleConfigClazzCache INSTANCE = new ModuleConfigClazzCache();

    private final Map<String, RoutePageModel> pageRouteMap = new ConcurrentHashMap<>();
    private final Map<String, Class<?>> routeInterceptorMap = new ConcurrentHashMap<>();

    private ModuleConfigClazzCache() {
    }

    public static ModuleConfigClazzCache getInstance() {
        return INSTANCE;
    }

    /** True: routes come as classes registered in code, not as class names from config files. */
    public boolean useClassCache() {
        return true;
    }

    /** Route path -> page; live, so a page registered later shows here too. */
    public Map<String, RoutePageModel> getPageRouteMap() {
        return pageRouteMap;
    }

    /** Route path -> interceptor class. */
    public Map<String, Class<?>> getRouteInterceptorMap() {
        return routeInterceptorMap;
    }
}
