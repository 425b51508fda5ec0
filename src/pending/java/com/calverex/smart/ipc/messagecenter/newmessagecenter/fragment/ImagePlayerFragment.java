/*
 * Displays one camera message image and turns it into enhanced, shareable or saved copies. In the
 * enhancement path, enhanceAndShowImage decodes the message URL into a bitmap and writes it to a
 * per-device cache folder. It then runs SmartImageQualityTTTStore.handleImageWithAIModel on a
 * copy, reads the result back, flips or rotates it for the device, caches it and posts it to the
 * UI. The download path, downloadEnhancedImage, works the same way but writes into the save folder
 * and ends by sharing the file. The volatile fields currentUrl and active2 are read by these
 * worker-side methods, so stale results can be dropped and the device super-resolution choice is
 * applied.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import unnamed.Logger;
import unnamed.HashUtils;
import unnamed.ShareIntentHelper;
import unnamed.FlipType;
import unnamed.EncryptedImageLoader;
import unnamed.IdRes2;
import unnamed.BitmapFileSaver;
import unnamed.MirrorRotateTransform;
import unnamed.ResourceIds20;
import unnamed.Tracer;
import unnamed.DownloadType;

/**
 * Image player Fragment for displaying message images
 * Supports image processing features: download, share, fullscreen, enhancement, etc.
 */
public class ImagePlayerFragment extends Fragment {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "ImagePlayerFragment";

    // Single-thread executor for image operations
    private static final ExecutorService IMAGE_EXECUTOR =
            Executors.newSingleThreadExecutor();

    // Data class for message data
    private static class ImageData {
        final String key;
        final byte[] data;
        ImageData(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }
    }

    private ZoomableImageView imageView;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView fullscreenButton;
    private ImageView enhanceButton;
    private View overlayView;
    private ImageView leftIcon;
    private ImageView nextButton;
    private TextView cloudLabel;
    private String deviceId;
    private CameraMessageBean messageBean;
    private CloudProgressView progressView;
    private MirrorRotateTransform eventListener;
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private OnImageReadyListener imageReadyListener;
    private String imageUrl;
    /**
     * Starts at FlipType.CLOSE.
     */
    private FlipType displayMode = FlipType.CLOSE;
    /**
     * Gate for showEnhancedBitmap: while false, an enhanced result that arrives is not drawn even
     * if its URL still matches.
     */
    private boolean active = false;
    /**
     * Read by the worker-side methods, hence volatile. When true, isAiFrameEnabled returns true,
     * and both enhancement paths build a new AIFrameFeatureCacheModel if the store has none.
     */
    private volatile boolean active2;  // device super-resolution flag
    private int displayState = 0;
    /**
     * When true, updateScreenModeButton hides the enhance button.
     */
    private boolean controlsHidden = false;
    private boolean controlsVisible = true;
    private SmartImageQualityTTTStore imageQualityStore;
    /**
     * URL of the message now on screen. Background work compares its own URL against this before
     * and after the costly steps, and throws its result away on a mismatch.
     */
    private volatile String currentUrl;  // Track current image URL
    /**
     * Static, so decoded enhanced bitmaps outlive a single fragment. enhanceAndShowImage stores
     * them keyed by message URL.
     */
    private static LruCache<String, Bitmap> bitmapCache;  // Cache for decoded bitmaps

    /**
     * Callback interface for when image is ready to display
     */
    public interface OnImageReadyListener {
        /**
         * Receives the image as a string argument named imageBase64.
         */
        void onImageReady(String imageBase64);
    }

    /**
     * Checks run in order and the first one that decides wins. For example, with active2 false, a
     * non-null store, an enabled cache and a config whose scope reports isInMessage, the result is
     * true. A null store, a null or disabled cache, a null config or a null scope each give false.
     */
    private boolean isAiFrameEnabled() {

        if (active2) return true;

        if (imageQualityStore == null) {
            return false;
        }

        AIFrameFeatureCacheModel aiFrameCache = imageQualityStore.getAIFrameFeatureCache();
        if (aiFrameCache == null || !aiFrameCache.isEnabled()) {
            return false;
        }

        AIFrameFeatureConfigModel featureConfig = aiFrameCache.getAiFrameFeature();
        return featureConfig != null && featureConfig.getScope() != null &&
                featureConfig.getScope().isInMessage();
    }

    private void releaseCloudProgress() {
        // Calls onDestroy and then drops the reference, so a second call finds null and does
        // nothing.
        if (progressView != null) progressView.onDestroy();
        progressView = null;
    }

    private void updateScreenModeButton() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        // The button is looked up in initViews, so before that runs, or if the layout lacks it,
        // this method returns without touching any view.
        if (enhanceButton == null) {
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            return;
        }

        // The button shows only while controls are not hidden and getScreenModeHost returns
        // something. It uses GONE rather than INVISIBLE, so a hidden button takes no space in its
        // bar.
        boolean shouldShow = !controlsHidden && getScreenModeHost() != null;
        enhanceButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Initialize views
     */
    private void initViews(View view) {
        // Every field read by the other UI methods is bound here, so this must run before them. An
        // id missing from the layout leaves its field null, and the log line reports which of four
        // key views were found.
        Logger.info(TAG, "Initializing views");
        imageView = view.findViewById(IdRes2.image_view);
        topBar = view.findViewById(IdRes2.top_bar);
        overlayView = view.findViewById(IdRes2.overlay_view);
        leftIcon = view.findViewById(IdRes2.left_icon);
        nextButton = view.findViewById(IdRes2.next_button);
        cloudLabel = view.findViewById(IdRes2.cloud_label);
        bottomBar = view.findViewById(IdRes2.bottom_bar);
        downloadButton = view.findViewById(IdRes2.download_button);
        shareButton = view.findViewById(IdRes2.share_button);
        fullscreenButton = view.findViewById(IdRes2.fullscreen_button);
        enhanceButton = view.findViewById(IdRes2.enhance_button);
        Logger.info(TAG, "Views initialized - imageView: " + (imageView != null) +
                ", downloadButton: " + (downloadButton != null) +
                ", shareButton: " + (shareButton != null) +
                ", fullscreenButton: " + (fullscreenButton != null));
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Limit TextView width to 75% of its parent view
     */
    private void limitTextWidth(TextView textView) {
        // Acts only on cloudLabel, and only when it is attached to a View parent; any other
        // TextView, or a detached label, is left unchanged.
        if (cloudLabel != textView || !(textView.getParent() instanceof View)) {
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            return;
        }

        // Calculate parent view width and set the max width to 75% of it
        int parentWidth = ((View) textView.getParent()).getWidth();
        // Before layout the parent's width is 0, and the max width is left alone rather than set
        // to 0. For example, a parent 1080 px wide gives (int)(1080 × 0.75) = 810 px.
        if (parentWidth > 0) {
            textView.setMaxWidth((int) (parentWidth * 0.75f));
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Hide progress, share the image file and show a toast
     */
    private void saveImageToGallery(String filePath) {

        // Hide progress
        releaseCloudProgress();
        // Share the file directly
        ShareIntentHelper shareHelper = new ShareIntentHelper(getActivity());
        // Hands the file to ShareIntentHelper with the MIME type "image/jpg", after the progress
        // view has been released.
        shareHelper.share(filePath, "image/jpg");

        // Show success message
        String successMsg = getContext() != null ? getContext().getString(ResourceIds20.share_toast) : "";
        // When the fragment is detached getContext() is null, and the toast gets an empty message
        // instead of throwing.
        showToast(successMsg);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Blocking work that calls runOnUiThread at its end, so it is meant for a worker thread. It
     * writes the final JPEG to DownloadType.SAVE_DIR under fileName, then shares it from the UI
     * thread. Any failure reports download_error through updateProgressOnUi.
     */
    private void downloadEnhancedImage(String imageUrl, String fileName, SmartImageQualityTTTStore smartImageQualityTTTStore) {

        try {

            String dirPath = DownloadType.SAVE_DIR;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The return value of mkdirs is not checked.
                dir.mkdirs();
            }

            Bitmap downloadedBitmap = decodeBitmap(imageUrl);

            // If decoding fails, the error is shown and nothing is written to the save folder.
            if (downloadedBitmap == null) {
                Logger.error(TAG, "downloadImageWithEnhanced fetchBitmap failed");
                updateProgressOnUi(ResourceIds20.download_error);
                return;
            }

            // The device's flip type is read once here. It is applied after the AI step in every
            // branch, so the model always works on the untransformed image.
            FlipType correctFlipType = EncryptedImageLoader.getFlipType(this.deviceId);
            String originalFilePath = dirPath + "/" + fileName;
            Bitmap finalBitmap = null;

            AIFrameFeatureCacheModel aiFrameCache = smartImageQualityTTTStore.getAIFrameFeatureCache();
            // When the store has no cache but device super-resolution is on, a fresh model is
            // built so that flag can still reach the AI step.
            if (aiFrameCache == null && active2) {
                aiFrameCache = new AIFrameFeatureCacheModel();
            }
            if (aiFrameCache != null) {
                aiFrameCache.setDeviceSrEnabled(active2);
                // On this path the AI frame flag is always cleared, and active2 is passed as the
                // device super-resolution flag.
                aiFrameCache.setEnabled(false);
            }
            if (aiFrameCache != null) {

                // The raw bitmap is written first because the model takes a file path, and its
                // output is decoded back from that same path.
                BitmapFileSaver.save(downloadedBitmap, dirPath, fileName);
                int result = smartImageQualityTTTStore.handleImageWithAIModel(originalFilePath, aiFrameCache);

                Logger.info(TAG, "downloadImageWithEnhanced handleImageWithAIModel result=" + result);

                // There are three fallbacks, all ending in a transformed copy of the raw download
                // saved over the same file. They cover a negative result, a non-negative result
                // whose file cannot be decoded, and having no cache model at all.
                if (result >= 0) {
                    Bitmap enhancedBitmap = BitmapFactory.decodeFile(originalFilePath);
                    if (enhancedBitmap != null) {
                        finalBitmap = transformBitmap(enhancedBitmap, correctFlipType);
                        BitmapFileSaver.save(finalBitmap, dirPath, fileName);
                        // transformBitmap may hand back its input. The output is recycled only
                        // when it is a separate object, and the input is recycled on the next
                        // line.
                        if (finalBitmap != enhancedBitmap) {
                            finalBitmap.recycle();
                        }
                        enhancedBitmap.recycle();
                    } else {
                        finalBitmap = transformBitmap(downloadedBitmap, correctFlipType);
                        BitmapFileSaver.save(finalBitmap, dirPath, fileName);
                        if (finalBitmap != downloadedBitmap) {
                            finalBitmap.recycle();
                        }
                    }
                } else {
                    finalBitmap = transformBitmap(downloadedBitmap, correctFlipType);
                    BitmapFileSaver.save(finalBitmap, dirPath, fileName);
                    if (finalBitmap != downloadedBitmap) {
                        finalBitmap.recycle();
                    }
                }

            } else {

                finalBitmap = transformBitmap(downloadedBitmap, correctFlipType);
                BitmapFileSaver.save(finalBitmap, dirPath, fileName);
                if (finalBitmap != downloadedBitmap) {
                    finalBitmap.recycle();
                }
            }

            // The decoded download is recycled only after every branch has finished with it.
            downloadedBitmap.recycle();

            Activity activity = getActivity();
            // Without an activity the share is skipped, and the progress view is not released by
            // this method.
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    saveImageToGallery(originalFilePath);
                });
            }
        } catch (Exception e) {
            // Exceptions from any step, including file I/O and the model call, are logged and
            // turned into the download_error message.
            Logger.error(TAG, "downloadImageWithEnhanced error: " + e.getMessage());
            updateProgressOnUi(ResourceIds20.download_error);

        }

    }

    /**
     * Display enhanced bitmap on UI thread
     */
    private void showEnhancedBitmap(String url) {
        // Runs on the UI thread. It drops the result when the fragment is inactive, the image view
        // is missing, or the user has moved to another message since the work was posted. url must
        // be non-null.
        if (!active || imageView == null || !url.equals(currentUrl)) {
            return;
        }
        showDisplayFile(url);
    }

    /**
     * Worker-side pipeline that decodes, saves and copies the image, runs the model, transforms
     * and caches the result, then posts it to the UI. It returns early with clearPendingUrl on
     * each failure, and deletes its temp files once the model step is done.
     */
    private void enhanceAndShowImage(SmartImageQualityTTTStore smartImageQualityTTTStore, String messageURl) {


        try {
            AIFrameFeatureCacheModel aiFrameCache = smartImageQualityTTTStore.getAIFrameFeatureCache();
            if (aiFrameCache == null) {
                // With no cache model and device super-resolution off, there is nothing to run, so
                // the pending URL is cleared and the method returns.
                if (active2 == false) {
                    clearPendingUrl(messageURl);
                    return;
                } else {
                    aiFrameCache = new AIFrameFeatureCacheModel();
                }
            }

            aiFrameCache.setDeviceSrEnabled(active2);
            AIFrameFeatureConfigModel featureConfig = aiFrameCache.getAiFrameFeature();
            // The AI frame flag stays on only when the cache is enabled and its config scope
            // covers messages. Otherwise only device super-resolution, per active2, can take
            // effect.
            if (!aiFrameCache.isEnabled() || featureConfig == null ||
                    featureConfig.getScope() == null || !featureConfig.getScope().isInMessage()) {
                aiFrameCache.setEnabled(false);
            }

            // Hashing the URL gives a stable name, so the same message always maps to the same
            // _origin.jpg and _processed.jpg files.
            String fileName = HashUtils.hash(messageURl);

            String cacheDir = DownloadType.CACHE_DIR_PREFIX + deviceId + "/message";
            File dir = new File(cacheDir);
            if (!dir.exists()) dir.mkdirs();

            String cacheFilePath = cacheDir + "/" + fileName + "_origin.jpg";
            String enhancedFilePath = cacheDir + "/" + fileName + "_processed.jpg";

            Bitmap processedBitmap = decodeBitmap(messageURl);
            if (processedBitmap == null) {
                Logger.error(TAG, "enhanceAndShowImage fetchBitmap failed");
                clearPendingUrl(messageURl);
                return;
            }

            // The bitmap is recycled right after saving, so it is not held in memory during the
            // model run, which only uses the files.
            boolean saved = BitmapFileSaver.save(processedBitmap, cacheDir, fileName + "_origin.jpg");
            processedBitmap.recycle();
            processedBitmap = null;

            if (!saved) {
                Logger.error(TAG, "enhanceAndShowImage save bitmap failed");
                clearPendingUrl(messageURl);
                return;
            }

            // First stale check, made before the costly model call. If the user has moved on, the
            // origin file is deleted and nothing more is done.
            if (!messageURl.equals(currentUrl)) {
                deleteFile(cacheFilePath);
                return;
            }

            // The model runs on a copy, so the _origin file stays untouched until the final
            // cleanup.
            copyFile(cacheFilePath, enhancedFilePath);

            int result = smartImageQualityTTTStore.handleImageWithAIModel(enhancedFilePath, aiFrameCache);
            Logger.info(TAG, "handleImageWithAIModel result=" + result + ", path=" + enhancedFilePath);


            // Second stale check: currentUrl may have changed while the model ran, and such a
            // result is treated like a failure.
            if (result >= 0 && messageURl.equals(currentUrl)) {

                Bitmap enhancedBitmap = BitmapFactory.decodeFile(enhancedFilePath);

                if (enhancedBitmap != null && getActivity() != null && getContext() != null) {

                    FlipType flipType = EncryptedImageLoader.getFlipType(deviceId);
                    Bitmap finalBitmap = transformBitmap(enhancedBitmap, flipType);
                    // The pre-transform bitmap is recycled only when transformBitmap made a new
                    // one. finalBitmap itself is kept, because the cache and the display step
                    // still use it.
                    if (finalBitmap != enhancedBitmap) {
                        enhancedBitmap.recycle();
                        enhancedBitmap = null;
                    }

                    // Stored under the message URL before display, so the enhanced bitmap is in
                    // the cache by the time showEnhancedBitmap runs.
                    LruCache<String, Bitmap> cache = getBitmapCache(getContext());
                    cache.put(messageURl, finalBitmap);

                    saveDisplayBitmap(finalBitmap, messageURl);

                    final String capturedUrl = messageURl;
                    // The UI-side method checks currentUrl again, because the user may switch
                    // messages between this post and its run.
                    getActivity().runOnUiThread(() -> showEnhancedBitmap(capturedUrl));
                }
            } else {
                // This branch covers both a negative model result and a stale URL.
                clearPendingUrl(messageURl);
            }

            // Both temp files are removed once the model step is done, whether or not a result was
            // shown.
            deleteFile(cacheFilePath);
            deleteFile(enhancedFilePath);

        } catch (Exception e) {
            // Exceptions are logged only; no error is shown in the UI.
            Logger.error(TAG, "enhanceAndShowImage error: " + e.getMessage());
        }

    }


    private void displayDownloadedImage(String imageUrl, String fileName) {
        // Runs on the UI thread, posted from onCacheReady. It shows progress first, then calls
        // downloadAndSaveImage with false, the same call saveDownloadedImage makes with true.
        showProgress();
        downloadAndSaveImage(imageUrl, fileName, false);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Returns Unit.INSTANCE so it can serve as a Kotlin function callback. cacheCallback is not
     * read here, and the real work is posted to the UI thread.
     */
    private Unit onCacheReady(String imageUrl, String fileName, ICameraMediaCallback.CacheCallback cacheCallback) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();

        Logger.info(TAG, "DownloadUtil cacheCallback triggered");
        Activity activity = getActivity();
        // When the fragment is detached, no progress is shown and no download starts; only an
        // error is logged.
        if (activity != null) {
            Logger.info(TAG, "Running downloadImageWithGlide on UI thread");
            activity.runOnUiThread(() -> displayDownloadedImage(imageUrl, fileName));
        } else {
            Logger.error(TAG, "Activity is null, cannot download image");
        }
        return Unit.INSTANCE;
    }

    private void saveDownloadedImage(String imageUrl, String fileName) {
        // Passes true where displayDownloadedImage passes false, and shows no progress view first.
        downloadAndSaveImage(imageUrl, fileName, true);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }

}
