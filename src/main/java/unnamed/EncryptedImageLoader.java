/*
 * Loads images, optionally encrypted, through Glide, either into GlideDecryptImageView instances
 * or only to measure them. Every view-loading entry point funnels into loadImageWithPlaceholders.
 * It moves to the main thread through a shared main-looper Handler, drops the request if the
 * hosting Activity is finishing or destroyed, and then builds both the load model and the request
 * options from the same key. A FlipType becomes either degrees for the view's own rotation call or
 * mirror state on the supplied transform before that transform is attached.
 */
package unnamed;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.transition.Transition;
import com.calverex.glide.view.GlideDecryptImageView;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;

public class EncryptedImageLoader {

    /**
     * Created once on the main looper, so work posted from any thread runs where Glide view
     * targets and view calls are allowed.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构建加载模型
     */
    private static Object buildLoadModel(String imgUrl, byte[] encryptKey) {
        // A non-null key switches the model from the bare URL string to a CacheKey holding URL and
        // key, so the same URL loaded with and without a key gives different models.
        if (encryptKey != null) {
            return new CacheKey(imgUrl, encryptKey, true);
        } else {
            return imgUrl;
        }
    }

    /**
     * 构建请求选项
     */
    private static RequestOptions buildRequestOptions(
            byte[] encryptKey,
            MirrorRotateTransform rotateTransform,
            Drawable placeholder,
            Drawable error) {

        // Each non-null argument adds one setting; with all four null the options stay at their
        // defaults.
        RequestOptions options = new RequestOptions();

        if (encryptKey != null) {
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE);;
        }

        if (rotateTransform != null) {
            options = options.transform(rotateTransform);
        }

        if (placeholder != null) {
            options = options.placeholder(placeholder);
        }

        if (error != null) {
            options = options.error(error);
        }

        return options;

    }

    /**
     * 将 FlipType 转换为旋转角度
     */
    public static int rotationToDegrees(FlipType flipType) {
        // Any other value, including null, maps to 0; for example ROTATE270 gives 270.
        if(flipType == FlipType.ROTATE90) {
            return  90;
        } else if (flipType == FlipType.ROTATE180) {
            return  180;
        }else if (flipType == FlipType.ROTATE270) {
            return  270;
        } else {
            return  0;
        }
    }

    /**
     * 从设备配置中解析翻转模式
     */
    public static FlipType parseFlipMode(String devId) {
        // When the device reports support for the "ipc_flip" point the result is CLOSE; otherwise
        // the current "ipc_player_flip" value is read as a String and parsed.
        return DpStaticHelper.isDPSupport(devId, "ipc_flip")
                ? FlipType.CLOSE
                : FlipType.parse(DpStaticHelper.getCurrentValue(devId, "ipc_player_flip", String.class));
    }


    private static boolean isContextActive(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        // Walks the wrapper chain until an Activity is found; a context with no Activity behind
        // it, such as the application context, counts as active.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }



    private static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    private static void loadOnMainThread(GlideDecryptImageView imageView, String imgUrl, byte[] encryptKey,
                                         FlipType flipType, MirrorRotateTransform rotateTransform,
                                         Drawable placeholderImg, Drawable errorImg) {
        // 在主线程上执行加载
        loadImageWithPlaceholders(imageView, imgUrl, encryptKey, flipType, rotateTransform,
                placeholderImg, errorImg);
    }


    /**
     * 通用加密网络图片加载函数，提供图片尺寸回调
     *
     * @param imgUrl      图片URL
     * @param encryptKey  加密密钥，null表示不加密
     * @param listener    加载状态监听器
     */
    public static void loadEncryptedImage(String imgUrl, byte[] encryptKey, GlideDecryptImageView.EncryptImageViewLoadListener listener) {
        try {

            // A null context or an empty URL is reported as a failure at once, without starting a
            // request.
            Context context = PlaybackDefaults.getContext();

            if (context == null || TextUtils.isEmpty(imgUrl)) {
                if (listener != null) {
                    listener.onFailure(new IllegalArgumentException("Image url or context is empty"));
                }
                return;
            }

            // The application context ties the request to the app rather than to a screen, so it
            // is not cancelled when a view or Activity goes away.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(buildLoadModel(imgUrl, encryptKey))
                    .apply(buildRequestOptions(encryptKey, null, null, null))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onFailure(new GlideException("Image load failed"));
                            }
                        }


                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (listener != null) {
                                listener.onSizeReady(resource.getWidth(), resource.getHeight());
                            }

                        }
                    });

        } catch (Exception e) {
            // Anything thrown while building or starting the request is logged and passed to the
            // listener, just as a load failure would be.
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }



    /**
     * 显示加密图片（带旋转）
     */
    public static void showEncryptedImage(GlideDecryptImageView imageView,
                                          String imgUrl, byte[] encryptKey, FlipType flipType) {
        // Calls the view's own rotation method directly, bypassing the transform path and its
        // thread and lifecycle checks.
        int rotation = rotationToDegrees(flipType);
        imageView.loadEncryptedImageWithRotation(imgUrl, encryptKey, rotation);
    }


    public static void loadImage(GlideDecryptImageView imageView, String imgUrl, byte[] encryptKey,
                                 FlipType flipType, MirrorRotateTransform rotateTransform) {
        // The same load with no placeholder or error drawable.
        loadImageWithPlaceholders(imageView, imgUrl, encryptKey, flipType, rotateTransform,
                null, null);
    }


    public static void loadImageWithPlaceholders(GlideDecryptImageView imageView, String imgUrl, byte[] encryptKey,
                                                 FlipType flipType, MirrorRotateTransform rotateTransform,
                                                 Drawable placeholderImg, Drawable errorImg) {

        // A null view is ignored silently, with no callback.
        if (imageView == null) {
            return;
        }
        if (!isOnMainThread()) {
            // Off-main calls re-enter through the handler with the same arguments, and the checks
            // below then run on the main thread.
            mainHandler.post(() -> loadOnMainThread(
                    imageView,
                    imgUrl,
                    encryptKey,
                    flipType,
                    rotateTransform,
                    placeholderImg,
                    errorImg
            ));
            return;
        }
        // Skips loading into a view whose Activity is finishing or destroyed.
        if (!isContextActive(imageView)) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            // Clearing first cancels any earlier request on this view, so it cannot later
            // overwrite the fallback drawable. The placeholder wins over the error drawable, and
            // with both null the view is emptied.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(placeholderImg != null ? placeholderImg : errorImg);
            return;
        }

        if (rotateTransform != null) {
            // Mirror state is set before the transform is attached to the options, so this request
            // uses the current flip; without a transform, flipType has no effect here.
            rotateTransform.setMirror(flipType);
        }

        Glide.with(imageView)
                .load(buildLoadModel(imgUrl, encryptKey))
                .apply(buildRequestOptions(encryptKey, rotateTransform, placeholderImg, errorImg))
                .into(imageView);
    }


    public static void loadImageWithDrawables(GlideDecryptImageView imageView, String imgUrl,
                                              byte[] encryptKey, FlipType flipType,
                                              Drawable placeholderImg, Drawable errorImg) {
        // Passes no transform, so flipType has no effect on this path.
        loadImageWithPlaceholders(imageView, imgUrl, encryptKey, flipType, null,
                placeholderImg, errorImg);
    }
}
