/*
 * Stand-in for the mini-app UI framework's image service contract (a renamed framework that no
 * registry serves): the app registers one with LynxServiceCenter, and the image elements load,
 * decode, prefetch and release their images and drive animated images through it.
 */
package com.zenlafen.tasm.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlafen.tasm.behavior.ui.background.BackgroundLayerDrawable;
import com.zenlafen.tasm.image.model.AnimationListener;
import com.zenlafen.tasm.image.model.ImageLoadListener;
import com.zenlafen.tasm.image.model.ImageRequestInfo;

import java.util.Map;

public interface ILynxImageService extends IServiceProvider {
    void fetchImage(ImageRequestInfo requestInfo, ImageLoadListener listener, AnimationListener animationListener, Context context);

    void decodeImage(ImageRequestInfo requestInfo, ImageLoadListener listener);

    void prefetchImage(String url, Object imageRequestKey, Map<String, Object> options);

    void prefetchImage(String url, Object imageRequestKey, Map<String, Object> options, ImageLoadListener listener);

    void releaseImage(ImageRequestInfo requestInfo);

    boolean canParseUrl(String url);

    int getImageOrigin(Object imageRequestKey);

    boolean startAnimation(Drawable drawable);

    boolean stopAnimation(Drawable drawable);

    boolean pauseAnimation(Drawable drawable);

    boolean resumeAnimation(Drawable drawable);

    void releaseAnimDrawable(Drawable drawable);

    void setImageCacheChoice(String url, Object imageRequestKey);

    void setImageSRSize(Object imageRequestKey, int value, int width);

    Object getImageSRPostProcessor();

    BackgroundLayerDrawable createBackgroundImageDrawable(Context context, String src);

    void onLynxEnvSetup();
}
