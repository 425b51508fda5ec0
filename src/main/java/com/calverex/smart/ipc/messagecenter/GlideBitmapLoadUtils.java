/*
 * Loads a picture (a URL or a file:// path) as a Bitmap through Glide and hands it to a callback.
 * A picture that needs a key (an encrypted one) is not loaded here: the callback gets a failure.
 */
package com.calverex.smart.ipc.messagecenter;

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
        Glide.with(context).asBitmap().load(url).listener(listener).into(new CustomTarget<Bitmap>() {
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
