/*
 * Static entry point that sets up a process-wide resource lookup and hands out Context wrappers
 * that resolve resources through it. init stores the caller's context and the parts returned by
 * DynamicConfig, switches the app locale, and makes sure the shared state exists. That state is a
 * ResourceChain of four steps and a DefaultStringRepository, both built once by ensureInitialized.
 * wrapContext and wrapContextWrapper can trigger that same one-time setup on their own, then wrap
 * a locale-adjusted context around a LoaderContext holding the repository and loader.
 * loadResources only links the loader to the repository once both exist, so it does something only
 * after init or a wrap call.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;

import com.calverex.smart.dynamic.resource.api.IThingResource;

import unnamed.FallbackResourceStep;
import unnamed.ServiceLocator;
import unnamed.Tracer;

public abstract class DynamicResource {
    /**
     * Built once by setupChain and never replaced afterwards; the same instance is passed to every
     * wrapped context.
     */
    private static ResourceChain chain;
    private static IThingResource thingResource;
    private static IDynamicInterceptor interceptor;
    /**
     * Package-visible rather than private, so other classes in this package can read the callback
     * that applyConfig takes from the config.
     */
    static ActivationState callback;
    /**
     * The exact context passed to init, stored before any locale change; it stays null until init
     * runs.
     */
    private static Context resourceContext;
    /**
     * Set only on the first ensureInitialized call and only if still null, so it keeps the first
     * context seen, which may come from wrapContext rather than init.
     */
    private static Context appContext;
    /**
     * Null until ensureInitialized first runs; created once and then shared by loadResources, init
     * and every LoaderContext.
     */
    private static StringRepository repository;
    private static ResourceLoader resourceLoader;
    /**
     * Guards the one-time setup in ensureInitialized; it is never reset to false.
     */
    private static boolean initialized;
    private static int initCount;

    static {
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        initialized = false;
        initCount = 0;
    }

    /**
     * Returns whatever init last stored, or null if init has not run.
     */
    public static Context getResourceContext() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);

        return resourceContext;
    }

    /**
     * Returns the context captured by the first ensureInitialized call; null before any init or
     * wrap call.
     */
    public static Context getAppContext() {
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        return appContext;
    }

    /**
     * Returns the IThingResource from the last applied config; null if init has not run or the
     * config returned null.
     */
    public static IThingResource getThingResource() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        IThingResource resource = thingResource;
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        return resource;
    }

    /**
     * Builds the chain on first use, so callers always get a non-null chain even before init. This
     * does not set initialized, so a later ensureInitialized still calls setupChain, which then
     * returns early.
     */
    public static ResourceChain getChain() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        if (chain == null) {
            setupChain();
        }
        ResourceChain current = chain;
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        return current;
    }

    /**
     * The order matters. applyConfig runs first, so the loader and callback are in place before
     * any setup. ensureInitialized then guarantees that repository exists before
     * repository.initialize() is called. config must be non-null because applyConfig calls it
     * directly. Each call overwrites the config fields, re-initializes the repository and
     * registers one more lifecycle tracker.
     */
    public static void init(Context appCtx, DynamicConfig config) {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        resourceContext = appCtx;

        // Replaces all four config-derived fields on every init, including with any nulls the
        // config returns.
        applyConfig(config);
        // The return value is discarded here, so ensureInitialized receives appCtx itself, not the
        // localized context that wrapContext would pass.
        AppConfigurationSwitchUtil.changeAppLocale(appCtx);
        ensureInitialized(appCtx);
        // repository cannot be null here: ensureInitialized has either just created it or created
        // it on an earlier call together with setting initialized.
        repository.initialize();

        // Registered on the Application from ServiceLocator, not on appCtx; calling init twice
        // leaves two trackers registered.
        ServiceLocator.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * One-time setup shared by init and both wrap methods, whichever runs first. Later calls
     * return without touching appContext, the chain or the repository, so only the first context
     * passed in is kept.
     */
    private static void ensureInitialized(Context ctx) {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        // Setting the flag before the work means a second call never rebuilds the repository, even
        // if the chain or repository was built partly outside this method.
        if (!initialized) {
            initialized = true;
            if (appContext == null) {
                appContext = ctx;
            }
            // The chain is built before the repository. Because setupChain checks for an existing
            // chain, an earlier getChain call is not repeated here.
            setupChain();
            createRepository(ctx);
        }

        Tracer.tick();
        Tracer.trace(0);
    }

    /**
     * Copies the four values out of the config without checking them for null.
     */
    private static void applyConfig(DynamicConfig config) {
        thingResource = config.thingResource();
        resourceLoader = config.resourceLoader();
        interceptor = config.interceptor();
        callback = config.callback();
    }

    /**
     * The repository is bound to the first context given to ensureInitialized; later contexts
     * never replace it.
     */
    private static void createRepository(Context ctx) {
        repository = new DefaultStringRepository(ctx);
    }

    /**
     * Safe to call many times, because it returns as soon as a chain exists. On first use it
     * appends DefaultResourceStep, ResourcePackStep, Companion and FallbackResourceStep in that
     * fixed order, with the fallback step last.
     */
    private static void setupChain() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        if (chain != null) {
            return;
        }

        chain = new ResourceChain();
        chain.add(new DefaultResourceStep());
        chain.add(new ResourcePackStep());
        chain.add(new Companion());
        chain.add(new FallbackResourceStep());
    }

    /**
     * Gives the loader its repository. It does nothing when no loader was configured, or before
     * init or a wrap call has created the repository.
     */
    public static void loadResources() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        if (resourceLoader != null && repository != null) {
            resourceLoader.setRepository(repository);
        }

        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
    }

    /**
     * Produces a DynamicContext for ctx. The locale change comes first, so initialization and the
     * wrapper both use the localized context. If this is the first call in the process, it
     * performs the one-time setup itself, even though thingResource and resourceLoader are still
     * null because init has not run.
     */
    public static Context wrapContext(Context ctx) {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Context localizedCtx = AppConfigurationSwitchUtil.changeAppLocale(ctx);
        ensureInitialized(localizedCtx);

        // The LoaderContext captures the repository and loader current at this call. chain is
        // non-null here because ensureInitialized or an earlier getChain built it.
        Context result = DynamicContext.create(
                localizedCtx,
                new LoaderContext(localizedCtx, repository, resourceLoader),
                chain
        );

        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        return result;
    }

    /**
     * Like wrapContext but returns a ContextWrapper built by PacketCodec.wrap, using the same
     * one-time setup and the same LoaderContext inputs.
     */
    public static ContextWrapper wrapContextWrapper(Context ctx) {
        Context localizedCtx = AppConfigurationSwitchUtil.changeAppLocale(ctx);
        ensureInitialized(localizedCtx);

        // A context that is already a PacketCodec is returned as-is, so wrapping the same context
        // twice does not stack a second layer.
        if (localizedCtx instanceof PacketCodec) {
            return (ContextWrapper) localizedCtx;
        }

        return PacketCodec.wrap(
                localizedCtx,
                new LoaderContext(localizedCtx, repository, resourceLoader),
                chain
        );
    }

    /**
     * Supplied through DynamicConfig. It receives the shared repository only through
     * loadResources, so until that runs after initialization it has no repository from this class.
     */
    public interface ResourceLoader {
        void setRepository(StringRepository repo);

        String getLanguage();
    }

    /**
     * Has no methods. It only types the interceptor value that applyConfig copies from the config.
     */
    public interface IDynamicInterceptor {
    }
}
