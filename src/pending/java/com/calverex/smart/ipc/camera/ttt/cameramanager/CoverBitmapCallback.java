/*
 * Turns the result of loading and decrypting a remote cover image into a call on the manager held
 * by the fetch callback. On success the bitmap is saved and its path goes on with both channel
 * callbacks. On failure only the first callback is used, with an empty path.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;

import unnamed.BitmapFileSaver;
import unnamed.Logger3;

/**
 * Glide decrypt callback for cloud cover. Saves decrypted bitmap then applies frame feature.
 */
class CoverBitmapCallback implements GlideBitmapLoadUtils.BitmapCallback {

    final CoverFetchCallback fetchCallback;

    CoverBitmapCallback(CoverFetchCallback coverFetchCallback) {
        this.fetchCallback = coverFetchCallback;
    }

    @Override
    public void onFailure(@Nullable Exception e) {
        Logger3.error("TTTCameraManagerImpl", "setAIFrameFeatureTTT decrypt cloud cover failed");
        // The fallback gets an empty path and never receives secondCallback.
        fetchCallback.manager.applyFallbackFeature(
                fetchCallback.devId, fetchCallback.model, "", fetchCallback.callback);
    }

    @Override
    public void onSuccess(@NonNull Bitmap bitmap) {
        BitmapFileSaver.save(bitmap, fetchCallback.dirPath, fetchCallback.fileName);
        // The path is built by plain concatenation, with the same two values just given to the
        // save call.
        String decryptedPath = fetchCallback.dirPath + fetchCallback.fileName;
        fetchCallback.manager.applyCoverFeature(
                fetchCallback.devId, fetchCallback.model,
                decryptedPath, fetchCallback.fileName,
                fetchCallback.callback, fetchCallback.secondCallback);
    }
}
