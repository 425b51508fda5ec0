/*
 * Shows one camera-message picture in a zoomable view and lets the user download it. The device id
 * comes in through the argument bundle from newInstance. loadImage reads the device's flip mode
 * into a shared MirrorRotateTransform, then loads the bitmap asynchronously through
 * GlideBitmapLoadUtils. Every load outcome ends in onImageLoadFinished. notifyImageReady keeps the
 * last reported URL in imageUrl so each picture is reported only once. downloadImage builds a
 * stable file name from the picture URL, then takes the plain or enhanced path depending on
 * active2.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;
import unnamed.Logger3;
import unnamed.HashUtils;
import unnamed.FlipType;
import unnamed.EncryptedImageLoader;
import unnamed.MediaDownloader;
import unnamed.MirrorRotateTransform;
import unnamed.DownloadType;

public class ImagePlayerFragment extends Fragment {
    private static final String TAG = "ImagePlayerFragment";
    /**
     * Bundle key used by newInstance; reading the id back must use the same key.
     */
    private static final String ARG_DEVICE_ID = "deviceId";

    private ZoomableImageView imageView;

    private String deviceId;
    /**
     * Stays FlipType.CLOSE until loadImage replaces it with the mode parsed for deviceId.
     */
    private FlipType displayMode = FlipType.CLOSE;

    /**
     * Created once in loadImage and reused, with its mirror mode reset on every load.
     */
    private MirrorRotateTransform eventListener;

    /**
     * Holds the URL last passed to the ready listener, not the URL being loaded, so repeat
     * notifications can be dropped.
     */
    private String imageUrl;

    private ImageView fullscreenButton;

    /**
     * Volatile so a write from another thread is seen when downloadImage picks between the plain
     * download and the enhanced path with progress.
     */
    private volatile boolean active2;

    private CloudProgressView progressView;

    private CameraMessageBean messageBean;

    private OnImageReadyListener imageReadyListener;

    /**
     * Passing the id through arguments keeps it when the framework recreates the fragment.
     */
    public static ImagePlayerFragment newInstance(String deviceId) {
        ImagePlayerFragment fragment = new ImagePlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing if the listener or URL is null. Otherwise it fires at most once per distinct
     * URL, and only when the URL matches findAttachPicUrl().
     */
    private void notifyImageReady(String attachPicUrl) {
        if (imageReadyListener != null && attachPicUrl != null) {
            // Already notified for this image
            if (attachPicUrl.equals(imageUrl)) {
                return;
            }
            // Only notify when the image is the one the current message points to
            String checkPicUrl = findAttachPicUrl();
            if (checkPicUrl != null && checkPicUrl.equals(attachPicUrl)) {
                // Recorded before the callback, so a re-entrant call with the same URL returns
                // early.
                imageUrl = attachPicUrl;
                imageReadyListener.onImageReady(attachPicUrl);
            }
        }
    }

    private void downloadImage() {
        Logger3.info(TAG, "Download button clicked");
        if (messageBean == null) {
            Logger3.error(TAG, "Cannot download image - currentImageMessage is null");
            return;
        }
        String attachPicUrl = findAttachPicUrl();
        if (attachPicUrl == null || attachPicUrl.isEmpty()) {
            Logger3.error(TAG, "Cannot download image - imageUrl is null or empty");
            return;
        }
        // Uses FlipType.CLOSE rather than displayMode, so a URL "u" always maps to md5("u" +
        // FlipType.CLOSE) + ".jpg" whatever the device's flip setting.
        String md5 = attachPicUrl + FlipType.CLOSE.toString();
        String fileName = HashUtils.md5(md5) + ".jpg";
        if (!active2) {
            Logger3.info(TAG, "Calling DownloadUtil.downloadCameraMedia with fileName: " + fileName);
            // The lambda captures the same URL and file name, and hands them to onCacheReady when
            // the downloader calls back.
            MediaDownloader.INSTANCE.downloadCameraMedia(getActivity(), fileName, DownloadType.IMAGE,
                    callback -> onCacheReady(attachPicUrl, fileName, callback), true, null, null);
            Logger3.info(TAG, "DownloadUtil.downloadCameraMedia call completed");
        } else {
            // Progress is shown before the enhanced download starts.
            showProgress();
            downloadImageWithEnhanced(attachPicUrl, fileName);
        }
    }

    private void loadImage(String imageUrl) {
        Logger3.info(TAG, "Loading image with Glide - URL: " + imageUrl);

        if (imageView == null) {
            Logger3.error(TAG, "Image view is null, cannot load image");
            return;
        }

        try {
            if (eventListener == null) {
                eventListener = new MirrorRotateTransform();
            }

            // Re-read on every load, so a changed flip setting applies to the next picture.
            displayMode = EncryptedImageLoader.parseFlipMode(deviceId);
            eventListener.setMirror(displayMode);

            Logger3.info(TAG, "Flip type: " + displayMode);

            ImagePlayerFragment.ImageData imgSource = parseImageSource(imageUrl);

            // Limits pinch zoom to three times the fitted size.
            imageView.setMaxScaleFactor(3.0f);
            // Setup click listener for zoomable image view
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger3.info(TAG, "Image clicked");
                    onImageClick();
                }
            });

            // Both callbacks end in onImageLoadFinished(imageUrl), so finishing runs on success, a
            // null bitmap or a failure.
            GlideBitmapLoadUtils.loadBitmap(requireContext(), imgSource.key, imgSource.data, eventListener, new GlideBitmapLoadUtils.BitmapCallback() {

                @Override
                public void onFailure(@Nullable Exception e) {
                    Logger3.error(TAG, "Failed to load image: " + e);
                    onImageLoadFinished(imageUrl);
                }

                @Override
                public void onSuccess(@NonNull Bitmap resource) {
                    // The view may have been released before the bitmap arrives, so it is checked
                    // again here.
                    if (resource != null && imageView != null) {
                        displayBitmap(imageView, resource);
                        onImageLoadFinished(imageUrl);
                    } else {
                        onImageLoadFinished(imageUrl);
                    }
                }
            });

            Logger3.info(TAG, "Image loaded with zoom support (max 3x) and rotation/flip processing");

        } catch (Exception e) {
            Logger3.error(TAG, "Error loading image: " + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Key and raw bytes passed together to loadBitmap as the image source.
     */
    private static class ImageData {
        final String key;
        final byte[] data;

        ImageData(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }
    }

}
