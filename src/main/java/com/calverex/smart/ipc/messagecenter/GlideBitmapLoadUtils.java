/*
 * Loads a picture (a URL or a file:// path) as a Bitmap through Glide and hands it to a callback.
 * A picture that needs a key (an encrypted one) is not loaded here: the callback gets a failure.
 */
package com.calverex.smart.ipc.messagecenter;

import unnamed.MirrorRotateTransform;
import com.bumptech.glide.RequestBuilder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GlideBitmapLoadUtils {
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e);
    }

    private GlideBitmapLoadUtils() {
    }

    public static void loadBitmap(Context context, String url, @Nullable String key, @Nullable RequestListener<Bitmap> listener,
                                  BitmapCallback callback) {
        if (context == null || url == null || url.isEmpty()) {
            callback.onFailure(new IllegalArgumentException("no picture"));
            return;
        }
        if (key != null && !key.isEmpty()) {
            callback.onFailure(new UnsupportedOperationException("encrypted picture"));
            return;
        }
        into(Glide.with(context).asBitmap().load(url).listener(listener), url, callback);
    }

    /** A picture loaded with the player's mirror/rotation transform; an encryption key is not decoded here. */
    public static void downloadBitmap(Context context, String url, @Nullable byte[] key,
                                      @Nullable MirrorRotateTransform transform, BitmapCallback callback) {
        if (context == null || url == null || url.isEmpty() || key != null) {
            callback.onFailure(new IllegalArgumentException(key != null ? "encrypted picture" : "no picture"));
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        if (transform != null) {
            request = request.transform(transform);
        }
        into(request, url, callback);
    }

    /** Loads a picture on the calling (background) thread; null when it can't be had. */
    @Nullable
    public static Bitmap loadBitmapSync(Context context, String url, @Nullable byte[] key,
                                        @Nullable MirrorRotateTransform transform) {
        if (context == null || url == null || url.isEmpty() || key != null) {
            return null;
        }
        try {
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
            if (transform != null) {
                request = request.transform(transform);
            }
            return request.submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    private static void into(RequestBuilder<Bitmap> request, String url, BitmapCallback callback) {
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure(new IllegalStateException("load failed: " + url));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
