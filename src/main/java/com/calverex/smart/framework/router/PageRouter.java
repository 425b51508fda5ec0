/*
 * Resolves a route path to a page class and opens it: Activity classes are started with an Intent
 * that carries the builder's extras, and Fragment classes are instantiated and returned to the
 * caller with those extras as arguments. A single instance, created lazily through a holder class,
 * loads the route table once in its constructor. A configuration flag picks one of two tables. In
 * cache mode the table maps paths straight to Class objects; otherwise it maps paths to class
 * names, which are loaded and cached on first use. openPage is the entry point: on the main thread
 * it resolves synchronously, and off it the work is posted to a scheduler and a placeholder object
 * is returned.
 */
package com.calverex.smart.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.PageRouteModel;
import com.calverex.smart.framework.config.RoutePageModel;

import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppVersionHelper;
import unnamed.Logger;
import unnamed.RouteBuilder;
import unnamed.RouteManager;
import unnamed.Schedulers;
import unnamed.Tracer;

/**
 * Obtained through getInstance, never constructed directly. Both maps are filled once by
 * loadRouteTable when the instance is built, and classCache keeps growing afterwards as class
 * names are resolved.
 */
public class PageRouter {
    /**
     * Path to class name. Filled only when class-cache mode is off; it is read by
     * createPageInstance and findPageClass and never changed after loading.
     */
    private HashMap<String, String> classNameByPath = new HashMap(40);
    /**
     * Path to loaded Class. In cache mode it is fully prefilled at construction. Otherwise it
     * starts empty and gains an entry the first time a name from classNameByPath loads
     * successfully, so each class is loaded at most once per path.
     */
    private Map<String, Class<?>> classCache = Collections.synchronizedMap(new HashMap<>(20));

    /**
     * Returns a Fragment (with arguments set) for fragment routes and null in every other case: an
     * unknown path, a load or construction failure, or an Activity route, which is started here as
     * a side effect. The branch is chosen by the same flag loadRouteTable used, so the lookup
     * always reads the table that was actually filled.
     */
    private Object createPageInstance(RouteBuilder builder) {
        String clsName;
        // If this flag reads differently than it did at construction, the lookup reads an empty
        // table and every path falls through to the warning and null.
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            // In cache mode a path missing from classCache is unknown, because the whole table was
            // copied in at construction and nothing else adds entries in this mode.
            if (this.classCache.get(builder.path) == null) {
                Logger.warn("PageRouteDispatcher", " no Activity or Fragment be found to resolve this path : " + builder.path);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                return null;
            }
            // No name is needed in this mode; the try block below takes the Class from classCache
            // directly, so the loadClass step is skipped.
            clsName = null;
        } else {
            // For example, "a/b" maps to a class name string here. It is loaded below only if
            // classCache has no entry for "a/b" yet.
            clsName = classNameByPath.get(builder.path);
            if (clsName == null) {
                Logger.warn("PageRouteDispatcher", " no Activity or Fragment be found to resolve this path : " + builder.path);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.tick();
                Tracer.count(0);
                Tracer.count(0);
                Tracer.tick();
                return null;
            }
        }
        // Set only when no Class could be obtained for the path. That case returns null before the
        // fragment check.
        boolean classMissing = false;
        // Activities are started here; only fragments are handed back to the caller
        Object page = null;
        try {
            // The cache is checked before loading, so a second openPage for the same path reuses
            // the Class instead of calling loadClass again.
            Class<?> cls2;
            synchronized (this.classCache) {
                cls2 = this.classCache.get(builder.path);
                if (cls2 == null && clsName != null) {
                    // The class is cached before it is instantiated. If construction fails below,
                    // later calls still skip loading and fail again only at construction.
                    cls2 = AppVersionHelper.getClassLoader().loadClass(clsName);
                    this.classCache.put(builder.path, cls2);
                }
            }
            if (cls2 == null) {
                Logger.warn("PageRouteDispatcher", " no Activity or Fragment be found to resolve this path : " + builder.path);
                classMissing = true;
            } else {
                // The page class must have a public no-argument constructor; if it doesn't,
                // NoSuchMethodException lands in the catch and the method returns null. For
                // Activities this instance serves only for the type check; the started Activity is
                // a separate object created by the system.
                Object instance = cls2.getConstructor(new Class[0]).newInstance(new Object[0]);
                Context ctx = builder.context;
                // The instanceof order matters only for the result: an Activity is launched and
                // yields null. A class that is neither an Activity nor a Fragment is constructed
                // and then discarded, which also yields null.
                if (instance instanceof Activity) {
                    Intent intent = new Intent(ctx, cls2);
                    intent.putExtras(builder.extras);
                    // The flag is added only for non-Activity contexts such as an application
                    // context. An Activity context gets the intent without it.
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(268435456);
                    }
                    // page is left null on this branch, so an Activity route always makes this
                    // method return null even when the launch succeeds.
                    launchPageIntent(intent, builder);
                } else if (instance instanceof Fragment) {
                    ((Fragment) instance).setArguments(builder.extras);
                    // The extras reach a Fragment as its arguments rather than through an Intent;
                    // this is the only path that gives page a non-null value.
                    page = instance;
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            // All reflection and loading failures end here with page still null, so the caller
            // sees the same null as for an unknown path.
            Logger.error("PageRouteDispatcher", e.toString());
        }
        // Checked before the page test so a missing class returns at this point rather than
        // falling through to the null-page branch.
        if (classMissing) {
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.count(0);
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            return null;
        }
        // Reached for Activity launches, non-page classes and caught exceptions, which all return
        // null.
        if (page == null) {
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            return null;
        }
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        // Only a Fragment with its arguments already set can reach this return.
        return page;
    }

    /**
     * The route table is read exactly once, here. Routes registered after the singleton exists are
     * not seen.
     */
    private PageRouter() {
        loadRouteTable();
    }

    /**
     * The holder class is initialized on the first call, so the route table loads lazily, and the
     * JVM's class-initialization rules make that single construction thread-safe.
     */
    public static PageRouter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Copies one routing source into this instance's maps, chosen by the class-cache flag. Only
     * one of the two maps is ever filled, and createPageInstance and findPageClass branch on the
     * same flag to read the matching one.
     */
    private void loadRouteTable() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            Map<String, RoutePageModel> pageRouteMap = ModuleConfigClazzCache.getInstance().getPageRouteMap();
            // A null or empty source leaves both maps empty, and then every lookup logs a warning
            // and yields null.
            if (pageRouteMap != null && !pageRouteMap.isEmpty()) {
                for (Map.Entry<String, RoutePageModel> entry : pageRouteMap.entrySet()) {
                    // In this mode the model's name field holds a Class, so it goes straight into
                    // classCache and no class loading happens at route time.
                    this.classCache.put(entry.getKey(), entry.getValue().name);
                }
            }
        } else {
            Map<String, PageRouteModel> pageRouteMap2 = RouteManager.getInstance().getPageRouteMap();
            if (pageRouteMap2 != null && !pageRouteMap2.isEmpty()) {
                for (Map.Entry<String, PageRouteModel> entry2 : pageRouteMap2.entrySet()) {
                    // Only names are stored here; loading is deferred until a path is first opened
                    // or looked up, which keeps construction cheap.
                    this.classNameByPath.put(entry2.getKey(), entry2.getValue().name);
                }
            }
        }
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
    }

    /**
     * Background counterpart of the main-thread path in openPage. Its only effect is the side
     * effect of createPageInstance, because the returned value is dropped. An Activity route is
     * still started, but a Fragment built here reaches no caller.
     */
    private void dispatchPage(RouteBuilder builder) {
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        // The result is ignored; on this thread only Activity routes have a visible effect.
        createPageInstance(builder);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
    }

    /**
     * Opens the page for builder.path. The result depends on the calling thread: on the main
     * thread it is createPageInstance's result, a Fragment or null; on any other thread it is a
     * fresh placeholder Object.
     */
    public Object openPage(RouteBuilder builder) {
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        // Off the main thread the page is dispatched asynchronously and a placeholder is returned
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            // The single scheduler runs dispatches one after another on its own thread; the
            // builder is captured and used later, so the caller should not change it after this
            // call.
            Schedulers.getSingleScheduler().execute(() -> dispatchPage(builder));
            // The placeholder is neither null nor a Fragment. A caller can tell it apart with an
            // instanceof Fragment check, but it cannot learn from it whether the route resolved.
            return new Object();
        }
        // On the main thread the page is built synchronously, and any Activity is started before
        // this returns.
        return createPageInstance(builder);
    }

    /**
     * Resolves a path to its class without creating or starting anything. It returns null for
     * unknown paths and failed loads. For example, a path in classNameByPath but not yet in
     * classCache is loaded, cached, and then served from classCache on the next call.
     */
    public Class<?> findPageClass(String path) {
        // containsKey is used rather than a null check, so any path present in the cache returns
        // here whatever its stored value.
        if (this.classCache.containsKey(path)) {
            return this.classCache.get(path);
        }
        // In cache mode a cache miss is final because the cache holds the whole table. In name
        // mode a path absent from the name table has nothing to load.
        if (ModuleConfigClazzCache.getInstance().useClassCache() || !this.classNameByPath.containsKey(path)) {
            return null;
        }
        try {
            // Uses the same class loader as createPageInstance, and the cache it fills is shared
            // with that method, so either one warms the cache for the other.
            Class<?> cls = AppVersionHelper.getClassLoader().loadClass(classNameByPath.get(path));
            this.classCache.put(path, cls);
            return cls;
        } catch (ClassNotFoundException e) {
            // Failures are not cached, so each later call for the same path tries to load the
            // class again and prints the trace again.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the intent in one of three ways, based on requestCode and the context type. It is
     * called by createPageInstance for Activity routes and needs the builder's context and extras
     * as set by the caller.
     */
    public void launchPageIntent(Intent intent, RouteBuilder routeBuilder) {
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        Tracer.count(0);
        Tracer.count(0);
        Tracer.tick();
        // A requestCode of -1 means no result is expected; any other value, zero included, asks
        // for a result.
        if (routeBuilder.requestCode != -1) {
            // Starting for a result needs an Activity context; an application or service context
            // can't receive a result.
            if (routeBuilder.context instanceof Activity) {
                Reference<?> fragmentReference = routeBuilder.getFragmentReference();
                // When the builder holds a live fragment, the launch goes through that fragment so
                // the result comes back to it rather than to its host Activity.
                if (fragmentReference != null && fragmentReference.get() != null) {
                    ((Fragment) fragmentReference.get()).startActivityForResult(intent, routeBuilder.requestCode, null);
                    // The reference is cleared after one use, so a later launch through the same
                    // builder goes through the Activity instead.
                    fragmentReference.clear();
                } else {
                    // Used when no fragment was given or the fragment has already been collected;
                    // no options bundle is passed.
                    ActivityCompat.startActivityForResult((Activity) routeBuilder.context, intent, routeBuilder.requestCode, null);
                }
            } else {
                // With a non-Activity context and a request code, nothing is started; only this
                // warning is logged.
                Logger.warn("PageRouteDispatcher", "!!! startActivityForResult caller context must be Activity");
            }
        } else {
            // The plain start path; any context works, subject to the flag added earlier for
            // non-Activity contexts.
            ContextCompat.startActivity(routeBuilder.context, intent, null);
        }
    }

    /**
     * Lazy-initialization holder: its static field is initialized only when get is first called,
     * not when PageRouter is loaded.
     */
    private static class InstanceHolder {
        /**
         * Building the instance runs loadRouteTable, so the first getInstance call pays the
         * table-copy cost.
         */
        private static final PageRouter instance = new PageRouter();

        /**
         * Always returns the same instance; the field is final and set once during class
         * initialization.
         */
        static PageRouter get() {
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            // The field is read after class initialization has finished, so the value is the fully
            // constructed router.
            PageRouter router = instance;
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.count(0);
            Tracer.count(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.count(0);
            Tracer.tick();
            return router;
        }
    }
}
