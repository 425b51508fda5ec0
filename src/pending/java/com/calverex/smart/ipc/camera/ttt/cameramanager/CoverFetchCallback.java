/*
 * Picks how to get a device's cover image once its URL and optional secret key arrive, then hands
 * the file path to the manager's cover-feature step, or to its fallback step when no image can be
 * had. With no key, a plain snapshot already on disk is used. With a key and an http URL, the
 * image is decrypted remotely and the flow goes on later in CoverBitmapCallback, which reads this
 * object's fields. Otherwise a local encrypted snapshot is decrypted and saved. All fields are
 * fixed at construction and shared with that callback.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.smart.camera.base.cover.CoverCallback;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;

import java.io.File;

import unnamed.BitmapFileSaver;
import unnamed.DownloadType;
import unnamed.EncryptedImageDecoder;
import unnamed.Logger3;

/**
 * Cover fetch callback that decides how to proceed after getting cover URL and secret key.
 */
class CoverFetchCallback implements CoverCallback {

    /**
     * These fields are package-visible and final because CoverBitmapCallback reads them after this
     * method has returned.
     */
    final TTTCameraManagerImpl manager;
    final String devId;
    final String dirPath;
    final String fileName;
    final AIFrameFeatureCacheModel model;
    final ITUNIChannelCallback callback;
    final ITUNIChannelCallback secondCallback;

    CoverFetchCallback(TTTCameraManagerImpl manager, String devId, String dirPath,
                       String fileName, AIFrameFeatureCacheModel model,
                       ITUNIChannelCallback callback,
                       ITUNIChannelCallback secondCallback) {
        this.manager = manager;
        this.devId = devId;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.model = model;
        this.callback = callback;
        this.secondCallback = secondCallback;
    }

    @Override
    public void onResult(@NonNull String url, @Nullable String secretKey) {
        // The log shows only whether a secret key is present, never its value.
        Logger3.debug("TTTCameraManagerImpl", " url " + url + " secretK "
                + (TextUtils.isEmpty(secretKey) ? "" : "***"));
        if (TextUtils.isEmpty(secretKey)) {
            // With no key the image counts as unencrypted, so the plain snapshot under the device
            // path is tried first.
            String plainPath = DownloadType.getDevicePath(devId) + "thing_camera.jpg";
            if (new File(plainPath).exists()) {
                manager.applyCoverFeature(
                        devId, model, plainPath, fileName, callback, secondCallback);
            } else {
                Logger3.warn("TTTCameraManagerImpl",
                        "fetchCoverAndApplyAIModel plain snapshot not found, devId=" + devId);
                // A null result means no usable snapshot was found, so the fallback runs with an
                // empty path and only the first callback.
                String resolved = manager.resolveSnapshotPath(dirPath, fileName);
                if (resolved != null) {
                    manager.applyCoverFeature(
                            devId, model, resolved, fileName, callback, secondCallback);
                } else {
                    manager.applyFallbackFeature(devId, model, "", callback);
                }
            }
        } else if (url.startsWith("http")) {
            try {
                // The remote load needs an Activity as its context; with none, the step falls back
                // straight away.
                Activity activity = manager.getActivity();
                if (activity == null) {
                    Logger3.error("TTTCameraManagerImpl", "setAIFrameFeatureTTT context is null");
                    manager.applyFallbackFeature(devId, model, "", callback);
                } else {
                    // The key's bytes use the platform default charset. On this branch the result
                    // comes later through CoverBitmapCallback, so nothing here calls the manager
                    // once loading starts.
                    GlideBitmapLoadUtils.loadDecryptedBitmap(
                            activity, url, secretKey.getBytes(), null,
                            new CoverBitmapCallback(this));
                }
            } catch (Exception e) {
                // This catches only errors thrown while starting the load; failures reported later
                // reach CoverBitmapCallback.onFailure instead.
                Logger3.error("TTTCameraManagerImpl",
                        "setAIFrameFeatureTTT decrypt error: " + e.getMessage());
                manager.applyFallbackFeature(devId, model, "", callback);
            }
        } else {
            // The URL is not used on this branch. The key decrypts the locally stored encrypted
            // snapshot for the device.
            Bitmap decryptedBitmap = EncryptedImageDecoder.decryptToBitmap(
                    DownloadType.getDevicePath(devId) + "encrypt_thing_camera.jpg", secretKey);
            // A null bitmap means decryption gave no image, which leads to the fallback.
            if (decryptedBitmap != null) {
                // This mirrors the remote success path: save the bitmap, then pass dirPath plus
                // fileName on with both callbacks.
                BitmapFileSaver.save(decryptedBitmap, dirPath, fileName);
                String decryptedPath = dirPath + fileName;
                manager.applyCoverFeature(
                        devId, model, decryptedPath, fileName, callback, secondCallback);
            } else {
                manager.applyFallbackFeature(devId, model, "", callback);
            }
        }
    }
}
