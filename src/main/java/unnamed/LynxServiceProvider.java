package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlafen.tasm.behavior.ui.background.BackgroundLayerDrawable;
import com.zenlafen.tasm.image.ImageContent;
import com.zenlafen.tasm.image.model.AnimationListener;
import com.zenlafen.tasm.image.model.ImageInfo;
import com.zenlafen.tasm.image.model.ImageLoadListener;
import com.zenlafen.tasm.image.model.ImageRequestInfo;
import com.zenlafen.tasm.image.model.ImageRequestInfoBuilder;
import com.zenlafen.tasm.service.ILynxImageService;
import com.zenlafen.tasm.service.ILynxImageServiceExtension;
import com.zenlafen.tasm.service.IServiceProvider;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Singleton that registers under ILynxImageService, as getServiceClass reports, while also
 * carrying the extension hooks.
 */
public final class LynxServiceProvider implements ILynxImageService, ILynxImageServiceExtension {

    /**
     * Eagerly built, so every caller shares one drawableCache.
     */
    private static final LynxServiceProvider instance = new LynxServiceProvider();

    private final Loggable logger = new TagLogger("SelfRenderImageService");

    /**
     * Holds at most one target per request info object; the concurrent map lets callers and Glide
     * callbacks touch it without extra locking.
     */
    private final Map<RequestKey, CustomTarget<Drawable>> drawableCache = new ConcurrentHashMap<>();

    private LynxServiceProvider() {
    }

    public static LynxServiceProvider getInstance() {
        return instance;
    }

    @Nullable
    private String getMiniAppPath() {
        // Yields null when there is no current mini app or its directory can't be resolved; that
        // null is passed on to FilePaths.resolveFileUrl.
        final MiniApp app = GZLMiniAppManager.getInstance().getCurrentMiniApp();
        final File dir = app == null ? null : MiniAppFileLocator.resolveDir(app.getMiniAppId());
        if (dir != null) {
            return dir.getPath();
        }
        return null;
    }

    @NonNull
    private String resolveSandboxPath(@NonNull String src) {
        if (!src.startsWith("thingfile://")) {
            return src;
        }
        if (!FileUtils2.isSafe(src)) {
            logger.logE("Reject sandbox image path traversal: " + src);
            return src;
        }
        final MiniApp app = GZLMiniAppManager.getInstance().getCurrentMiniApp();
        final String miniAppId = app == null ? null : app.getMiniAppId();
        final String uid = AppContexts.getUid();
        // The mapper needs both the user id and the mini-app id; an empty string counts as
        // missing.
        if (miniAppId == null || miniAppId.isEmpty() || uid == null || uid.isEmpty()) {
            logger.logE("Can't resolve sandbox path " + src + ": miniAppId=" + miniAppId + ", uid=" + uid);
            return src;
        }
        final String result = SandboxPathMapper.forApp(uid, miniAppId).map(src);
        // A null from the mapper means the path matches none of its known prefixes.
        if (result == null) {
            logger.logE("Unknown sandbox path: " + src);
            return src;
        }
        logger.logD("Replace sandbox path: " + src + " -> " + result);
        return result;
    }

    @NonNull
    private String resolveImageUrl(@Nullable String src) {
        // A null source becomes "" first; sandbox mapping runs before FilePaths, so FilePaths only
        // sees the mapped path.
        return FilePaths.resolveFileUrl(resolveSandboxPath(src == null ? "" : src), getMiniAppPath());
    }

    static Object toLoadModel(@NonNull String resolvedUrl) {
        if (resolvedUrl.startsWith("file://")) {
            final String path = resolvedUrl.substring(7);
            if (!path.isEmpty()) {
                return new File(path);
            }
        }
        if (FilePaths.isAbsoluteFilePath(resolvedUrl)) {
            return new File(resolvedUrl);
        }
        return resolvedUrl;
    }

    /**
     * Runs before into(), because Glide can deliver a memory-cached result synchronously inside
     * into(). The target's own removal in onResourceReady or onLoadFailed must find the entry
     * already there, or a stale entry would be left behind.
     */
    private void trackTarget(@NonNull ImageRequestInfo requestInfo,
                             @NonNull CustomTarget<Drawable> target,
                             @NonNull Context context) {
        // A newer request for the same info replaces and cancels the previous target
        final CustomTarget<Drawable> previous = drawableCache.put(RequestKey.of(requestInfo), target);
        if (previous != null) {
            // Clearing the old target triggers its onLoadCleared, whose two-argument remove leaves
            // the new entry alone because the mapped value now differs.
            Glide.with(context).clear(previous);
        }
    }

    private void loadImage(@NonNull Context context,
                           @NonNull ImageRequestInfo requestInfo,
                           @NonNull ImageLoadListener listener,
                           @Nullable AnimationListener animationListener,
                           boolean oneShot) {
        // Resolved once and captured by the listener below, so the logs show both the requested
        // and the resolved source.
        final String actualUrl = resolveImageUrl(requestInfo.getUrl());
        // Used only for logging; returning false from both callbacks lets Glide go on to notify
        // the LoadTarget.
        final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e,
                                        Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource) {
                final String message = "Glide load failed for src=" + requestInfo.getUrl()
                        + ", actualUrl=" + actualUrl;
                if (e == null) {
                    logger.logE(message);
                } else {
                    logger.logE(e, message);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource,
                                           Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                logger.logD("Glide load succeeded for src=" + requestInfo.getUrl()
                        + ", actualUrl=" + actualUrl
                        + ", model=" + model);
                return false;
            }
        };
        // The request is bound to the caller's context, while the target and its tracking use the
        // application context.
        final RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(toLoadModel(actualUrl))
                .listener(requestListener)
                .apply(buildRequestOptions(requestInfo));
        final LoadTarget target = new LoadTarget(
                context.getApplicationContext(),
                requestInfo,
                listener,
                animationListener,
                oneShot
        );
        trackTarget(requestInfo, target, context.getApplicationContext());
        requestBuilder.into(target);
    }

    /**
     * A null info, as prefetchImage passes, yields default options. An override is applied only
     * when both sizes are positive, so 200x0 keeps the source size. Without local cache, memory
     * and disk caching are both off. A cache choice of 0 keeps only the source data on disk and
     * skips memory; any other choice uses Glide's automatic disk strategy with the memory cache.
     */
    @NonNull
    private RequestOptions buildRequestOptions(@Nullable ImageRequestInfo requestInfo) {
        RequestOptions options = new RequestOptions();
        if (requestInfo == null) {
            return options;
        }
        if (requestInfo.getResizeWidth() > 0 && requestInfo.getResizeHeight() > 0) {
            options = options.override(requestInfo.getResizeWidth(), requestInfo.getResizeHeight());
        }
        if (!requestInfo.isUseLocalCache()) {
            return options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (requestInfo.getCacheChoice() == 0) {
            return options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        return options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Gives LoadTarget its size.
     */
    static int toResizeDimension(int value) {
        return clampDimension(value);
    }

    // Non-positive sizes fall back to the original image size
    private static int clampDimension(int value) {
        return value <= 0 ? Target.SIZE_ORIGINAL : value;
    }

    /**
     * False for null, since instanceof never matches null.
     */
    public static boolean isAnimatable(@Nullable Drawable drawable) {
        return drawable instanceof Animatable;
    }

    @Override
    public void fetchImage(ImageRequestInfo requestInfo,
                           ImageLoadListener listener,
                           AnimationListener animationListener,
                           Context provideContext) {
        // Submission is reported before the context check, so a listener can see onRequestSubmit
        // followed by onFailure. A supplied context takes precedence over the application.
        listener.onRequestSubmit(requestInfo);
        final Context context = provideContext != null ? provideContext : AppContexts.getApplication();
        if (context == null) {
            listener.onFailure(-1, new IllegalStateException("Application context is null"));
            return;
        }
        loadImage(context, requestInfo, listener, animationListener, false);
    }

    @Override
    public boolean canParseUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        if (FilePaths.isPlainAbsolutePath(url)) {
            return true;
        }
        if (url.startsWith("thingfile://")) {
            return true;
        }
        final String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        return "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme)
                || "content".equalsIgnoreCase(scheme)
                || "android.resource".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme);
    }

    @Override
    public int getImageOrigin(@NonNull Object imageRequestKey) {
        // Returns 0 for every key.
        return 0;
    }

    @Override
    public boolean stopAnimation(Drawable drawable) {
        // Stop and pause share one implementation, so both only call stop().
        return pauseAnimation(drawable);
    }

    @Override
    public void setImageCacheChoice(String url, Object imageRequestKey) {
    }

    @Override
    public void setImageSRSize(@NonNull Object imageRequestKey, int value, int width) {
    }

    @Override
    public void releaseAnimDrawable(Drawable drawable) {
        // Stops the animation first, then detaches the callback so the drawable no longer
        // invalidates the view it was attached to.
        stopAnimation(drawable);
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    @Override
    public boolean resumeAnimation(Drawable drawable) {
        // Same as startAnimation.
        return startAnimation(drawable);
    }

    @Override
    public void decodeImage(ImageRequestInfo requestInfo, ImageLoadListener listener) {
        // Unlike fetchImage, the context check comes before onRequestSubmit, so on failure no
        // submission is reported. It always loads with the application context and no animation
        // listener.
        final Application application = AppContexts.getApplication();
        if (application == null) {
            listener.onFailure(-1, new IllegalStateException("Application context is null"));
            return;
        }
        listener.onRequestSubmit(requestInfo);
        loadImage(application, requestInfo, listener, null, false);
    }

    @Override
    public void prefetchImage(String url, Object imageRequestKey, Map<String, Object> options) {
        final Application application = AppContexts.getApplication();
        if (application == null) {
            return;
        }
        // Fire-and-forget: the resolved string is passed to Glide directly rather than through
        // toLoadModel. It uses default options and is not tracked in drawableCache.
        Glide.with(application)
                .load(resolveImageUrl(url))
                .apply(buildRequestOptions(null))
                .preload();
    }

    @Override
    public void prefetchImage(String url, Object imageRequestKey, Map<String, Object> options,
                              ImageLoadListener listener) {
        final Application application = AppContexts.getApplication();
        if (application == null) {
            listener.onFailure(-1, new IllegalStateException("Application context is null"));
            return;
        }
        // Builds a request info from the already-resolved URL.
        final ImageRequestInfo requestInfo = ImageRequestInfoBuilder.newBuilderWithSource(resolveImageUrl(url)).build();
        listener.onRequestSubmit(requestInfo);
        // The wrapper drops onRequestSubmit, which was already sent just above. oneShot makes the
        // target clear itself after success.
        loadImage(application, requestInfo, new DelegatingListener(listener), null, true);
    }

    @Nullable
    @Override
    public Object getImageSRPostProcessor() {
        return null;
    }

    @Override
    public Class<? extends IServiceProvider> getServiceClass() {
        return ILynxImageService.class;
    }

    @Override
    public void onLynxEnvSetup() {
    }

    @Override
    public boolean pauseAnimation(Drawable drawable) {
        // Returns whether stop() was actually called; null and non-Animatable drawables give
        // false.
        if (!isAnimatable(drawable)) {
            return false;
        }
        ((Animatable) drawable).stop();
        return true;
    }

    @Override
    public BackgroundLayerDrawable createBackgroundImageDrawable(Context context, String src) {
        // Background images go through the same source resolution as other images.
        return new LynxBackgroundDrawable(context, resolveImageUrl(src));
    }

    @Override
    public void setCacheKeyUri(@NonNull Object imageRequestKey, @NonNull Uri uri) {
    }

    @Override
    public void setImageDecodeRegion(@NonNull Object imageRequestKey, @Nullable Rect decodeRegion) {
    }

    @Override
    public void setImageSRSize(@NonNull Object imageRequestKey, @NonNull View view) {
    }

    @Override
    public void setImagePlaceHolderHash(Object imageRequestKey, Object o, Object o2, String value,
                                        String networkUrl, int downloadUrlWidth, int downloadUrlHeight, int bitmapColorHex,
                                        int thumbHash, boolean totalRadius_complete) {
    }

    @Override
    public void setCustomImageDecoder(Object object) {
    }

    @Override
    public void releaseImage(ImageRequestInfo requestInfo) {
        // The lookup is by identity, so only the exact info object that was loaded finds its
        // target.
        final CustomTarget<Drawable> target = drawableCache.remove(RequestKey.of(requestInfo));
        if (target instanceof LoadTarget) {
            final LoadTarget loadTarget = (LoadTarget) target;
            logger.logD("releaseImage url=" + requestInfo.getUrl() + ", completed=" + loadTarget.isCompleted());
            // A completed target is not cleared, so the resource already handed to the listener is
            // not released by Glide here; only a load still pending is cancelled.
            if (!loadTarget.isCompleted()) {
                Glide.with(AppContexts.getApplication()).clear(loadTarget);
            }
            return;
        }
        // Targets of any other kind are cleared only while an application is available.
        if (target != null && AppContexts.getApplication() != null) {
            Glide.with(AppContexts.getApplication()).clear(target);
        }
    }

    @Override
    public boolean startAnimation(Drawable drawable) {
        if (!isAnimatable(drawable)) {
            return false;
        }
        ((Animatable) drawable).start();
        return true;
    }

    /**
     * Bridges Glide's callbacks for one request to its listener and animation listener, and keeps
     * drawableCache in step with the request's lifetime.
     */
    private final class LoadTarget extends CustomTarget<Drawable> {

        @NonNull
        private final Context context;

        @NonNull
        private final ImageRequestInfo requestInfo;

        @NonNull
        private final ImageLoadListener listener;

        @Nullable
        private final AnimationListener animationListener;

        private final boolean oneShot;

        /**
         * Set only in onResourceReady; releaseImage reads it to decide whether to cancel.
         */
        private boolean completed;

        private LoadTarget(@NonNull Context context,
                           @NonNull ImageRequestInfo requestInfo,
                           @NonNull ImageLoadListener listener,
                           @Nullable AnimationListener animationListener,
                           boolean oneShot) {
            // A request sized 0x300 gives a target of SIZE_ORIGINAL by 300.
            super(toResizeDimension(requestInfo.getResizeWidth()),
                    toResizeDimension(requestInfo.getResizeHeight()));
            this.context = context;
            this.requestInfo = requestInfo;
            this.listener = listener;
            this.animationListener = animationListener;
            this.oneShot = oneShot;
        }

        private boolean isCompleted() {
            return completed;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            logger.logE("target onLoadFailed url=" + requestInfo.getUrl()
                    + ", errorDrawable=" + (errorDrawable == null ? "null" : errorDrawable.getClass().getSimpleName()));
            // The two-argument remove drops the entry only while it still maps to this target, so
            // a failing replaced target leaves the newer one in place.
            drawableCache.remove(RequestKey.of(requestInfo), this);
            // Uses the same code, -1, as the other failure paths in this service.
            listener.onFailure(-1, new IllegalStateException("Glide load failed: " + requestInfo.getUrl()));
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition) {
            // Marked before any callback runs, so a releaseImage issued from within onSuccess
            // won't cancel this target.
            completed = true;
            final boolean animatable = isAnimatable(resource);
            // Autoplay applies only to animatable results, and the animation listener is told only
            // when playback was actually started.
            if (animatable && requestInfo.isAutoPlay()) {
                ((Animatable) resource).start();
                if (animationListener != null) {
                    animationListener.onAnimationStart(resource);
                }
            }
            // Drawables without an intrinsic size report -1, which is clamped to 0.
            final ImageInfo imageInfo = new ImageInfo(
                    Math.max(resource.getIntrinsicWidth(), 0),
                    Math.max(resource.getIntrinsicHeight(), 0),
                    animatable
            );
            logger.logD("target onResourceReady url=" + requestInfo.getUrl()
                    + ", resource=" + resource.getClass().getSimpleName()
                    + ", width=" + imageInfo.getWidth()
                    + ", height=" + imageInfo.getHeight());
            listener.onSuccess(new ImageContent(new DrawableContent(resource)), requestInfo, imageInfo);
            if (oneShot) {
                // The entry is removed before clear(), so the onLoadCleared that clear() triggers
                // finds nothing left to remove.
                drawableCache.remove(RequestKey.of(requestInfo));
                Glide.with(context).clear(this);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            logger.logD("target onLoadCleared url=" + requestInfo.getUrl());
            // Covers cancellation by trackTarget or releaseImage and Glide's lifecycle-driven
            // clears.
            drawableCache.remove(RequestKey.of(requestInfo), this);
        }
    }

    /**
     * Forwards every callback except onRequestSubmit, which it drops.
     */
    private static final class DelegatingListener implements ImageLoadListener {

        private final ImageLoadListener delegate;

        private DelegatingListener(@NonNull ImageLoadListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            delegate.onFailure(code, throwable);
        }

        @Override
        public void onImageMonitorInfo(JSONObject monitorInfo) {
            delegate.onImageMonitorInfo(monitorInfo);
        }

        @Override
        public void onRequestSubmit(ImageRequestInfo requestInfo) {
        }

        @Override
        public void onSuccess(ImageContent content, ImageRequestInfo requestInfo, ImageInfo imageInfo) {
            delegate.onSuccess(content, requestInfo, imageInfo);
        }
    }

    // Keys compare request infos by identity, not by content
    static final class RequestKey {

        @NonNull
        private final ImageRequestInfo requestInfo;

        private RequestKey(@NonNull ImageRequestInfo requestInfo) {
            this.requestInfo = requestInfo;
        }

        @NonNull
        static RequestKey of(@NonNull ImageRequestInfo requestInfo) {
            return new RequestKey(requestInfo);
        }

        @Override
        public boolean equals(Object other) {
            // Identity comparison, matching hashCode below: two infos built from the same URL
            // still make different keys.
            return this == other || other instanceof RequestKey && requestInfo == ((RequestKey) other).requestInfo;
        }

        @Override
        public int hashCode() {
            // Uses the identity hash, so a mutable or content-based hashCode on the request info
            // can't move an entry between buckets.
            return System.identityHashCode(requestInfo);
        }
    }
}
