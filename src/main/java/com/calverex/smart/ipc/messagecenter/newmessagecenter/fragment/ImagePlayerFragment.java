/*
 * Displays one camera message image and turns it into enhanced, shareable or saved copies. In the
 * enhancement path, enhanceAndShowImage decodes the message URL into a bitmap and writes it to a
 * per-device cache folder. It then runs SmartImageQualityTTTStore.handleImageWithAIModel on a
 * copy, reads the result back, flips or rotates it for the device, caches it and posts it to the
 * UI. The download path, downloadEnhancedImage, works the same way but writes into the save folder
 * and ends by sharing the file. The volatile fields currentUrl and active2 are read by these
 * worker-side methods, so stale results can be dropped and the device super-resolution choice is
 * applied.
 *
 * Displays a single camera message as an image inside a fragment and forwards the user's taps to a
 * container-level click listener. The message and device it belongs to are kept in fields, and
 * they decide whether a lens-name tip is shown. Status updates come in through refreshStatus and
 * are posted to the cloud label's queue before updateStatus compares the value with the message's
 * lens index. Layout-size changes reapply the screen mode. Activation and share-cache callbacks
 * hop to the activity's UI thread before touching the image, so they may arrive from any thread.
 *
 * Shows one camera-message picture in a zoomable view and lets the user download it. The device id
 * comes in through the argument bundle from newInstance. loadImage reads the device's flip mode
 * into a shared MirrorRotateTransform, then loads the bitmap asynchronously through
 * GlideBitmapLoadUtils. Every load outcome ends in onImageLoadFinished. notifyImageReady keeps the
 * last reported URL in imageUrl so each picture is reported only once. downloadImage builds a
 * stable file name from the picture URL, then takes the plain or enhanced path depending on
 * active2.
 *
 * Fragment that shows a message's attached picture in a zoomable view and shares it. Image
 * addresses come in three forms (local path, URL with a trailing key after '@', plain URL), and
 * parseImageSource splits them into an address and optional key bytes. currentUrl marks the load
 * in flight, a static LruCache holds bitmaps for every instance, and sharing names the file from a
 * hash of the URL and the device key.
 *
 * Helper methods of a fragment that shows a camera message image. transformBitmap mirrors or
 * rotates a bitmap around its centre, and showBitmap puts it into an ImageView only if it is still
 * drawable. saveDisplayBitmap writes a "_display.jpg" copy into a per-device "message" directory,
 * and cleanDisplayFiles later deletes only files with that suffix from the same directory. showTip
 * sets the cloud label text, hides the label when controls are hidden, and limits its width after
 * layout.
 *
 * A fragment that shows one camera message image in a zoomable view and wires the toolbar buttons
 * for previous, next, download, share, fullscreen and enhance to handler methods. To display an
 * image, showDisplayFile looks for a per-device display JPEG named from a hash of the download
 * path. If that file is missing, it tries to create it from a bitmap cache. It then loads the file
 * into the view, falling back to loadImage on the original path if that load fails. Enhanced downloads pick
 * a quality store, then run on one background thread shared by all instances; deviceId, iv_image
 * and the store fields are the state these paths share.
 *
 * Shows a camera message image in a zoomable view and manages the bars, overlay and navigation
 * arrows around it. To display a URL it first checks a bitmap cache; otherwise it loads the image
 * directly and, when an image-quality store exists or can be created, queues an enhancement pass
 * on one shared background thread. Saving and sharing download the bitmap again through a mirror
 * transform set from the device's flip mode, write it under a share or save path, and then either
 * dispatch a share or show a toast. Overlay and arrow visibility both depend on displayState being
 * above 1, and the overlay also needs controlsVisible.
 *
 * Shows the attached picture of a camera message in a zoomable view with top and bottom bars and
 * action buttons. onCreate reads the device id from the arguments, and onViewCreated binds the
 * views, listeners and image-quality store and then sets the active flag. showImage does nothing
 * until that flag is set. It stores the message, restores the bars, refreshes the lens label and
 * picks enhanced or plain loading. A static bitmap LruCache, sized from the app's memory class, is
 * shared by every instance and cleared once the activity is finishing. onDestroyView drops the
 * view references and resets the flags, so later showImage calls return early.
 * 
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
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MultiCameraMessageUtils;
import java.util.Map;
import unnamed.Logger3;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import unnamed.MediaDownloader;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import unnamed.ShareDispatcher;
import android.graphics.Matrix;
import android.widget.Toast;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import unnamed.SmartImageQualityScene;
import android.content.Context;
import unnamed.MediaTypeResolver;
import android.app.ActivityManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.LensNameResolver;
import unnamed.LayoutRes3;
import unnamed.ScreenModeUtils;
import unnamed.EnhancedDeviceChecker;

/**
 * Image player Fragment for displaying message images
 * Supports image processing features: download, share, fullscreen, enhancement, etc.
 *
 * 图片播放器Fragment
 *
 * Fragment for playing/displaying images using ZoomableImageView
 * 用于播放/显示图片的Fragment，使用ZoomableImageView
 *
 * Fragment that displays the image of a camera message.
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

    private ZoomableImageView imageView; // 支持缩放
    private LinearLayout topBar; // 顶部蒙版
    private LinearLayout bottomBar;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView fullscreenButton;
    private ImageView enhanceButton;
    private View overlayView;
    private ImageView leftIcon;
    private ImageView nextButton;
    /**
     * Label used as the guard and post target for status updates; while it is null, refreshStatus
     * and updateStatus do nothing.
     */
    private TextView cloudLabel;
    /**
     * Device identifier passed to MultiCameraMessageUtils when building the lens display name, so
     * the tip text is looked up for this device.
     */
    private String deviceId;
    /**
     * Message being shown; its lens index is compared in updateStatus to decide whether a status
     * value applies to it.
     */
    private CameraMessageBean messageBean;
    private CloudProgressView progressView;

    /**
     * Created once in loadImage and reused, with its mirror mode reset on every load.
     */
    private MirrorRotateTransform eventListener;

    /**
     * Container callback for previous/next navigation; it must be assigned before either click
     * handler runs, because neither handler checks it for null.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private OnImageReadyListener imageReadyListener;

    /**
     * Holds the URL last passed to the ready listener, not the URL being loaded, so repeat
     * notifications can be dropped.
     */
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
    /**
     * Values above 1 show the arrows and allow the overlay; 0 or 1 hide both.
     */
    private int displayState = 0; // 当前显示状态 - Current display state
    /**
     * When true, updateScreenModeButton hides the enhance button.
     */
    private boolean controlsHidden = false;
    /**
     * Starts true and is flipped only by toggleControls; updateNavigationVisibility reads it but
     * never changes it.
     */
    private boolean controlsVisible = true; // 控件是否可见 - Controls visibility state
    /**
     * Preferred store for enhanced downloads; when it is null, downloadImageWithEnhanced falls
     * back to a temporary store or gives up.
     */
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

    public interface OnImageReadyListener {
        void onImageReady(String imageUrl);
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
            FlipType correctFlipType = EncryptedImageLoader.parseFlipMode(this.deviceId);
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

                    FlipType flipType = EncryptedImageLoader.parseFlipMode(deviceId);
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
    private MirrorRotateTransform mediaPlayerListener;

    /**
     * Share-cache callback that returns Unit.INSTANCE so it can serve as a Kotlin function body.
     * When the fragment has an activity, it schedules a full-image load with the given URL and
     * cache key on the UI thread. When the fragment is detached it only logs, and the image is not
     * loaded or retried here.
     */
    private Unit onShareCacheReady(String imageUrl, String cacheKey, ICameraMediaCallback.CacheCallback callback) {
        Logger3.e("ImagePlayerFragment", "ShareUtil cacheCallback triggered");
        if (getActivity() != null) {
            Logger3.e("ImagePlayerFragment", "Running downloadImageWithGlide for share on UI thread");
            // The image load is queued on the UI thread because this callback may fire on a worker
            // thread, and view work must run on the main thread.
            getActivity().runOnUiThread(() -> downloadAndSaveImage(imageUrl, cacheKey, true));
        } else {
            Logger3.error("ImagePlayerFragment", "Activity is null, cannot share image");
        }
        // Unit is returned whether or not the load was scheduled, so the caller cannot tell a
        // detached fragment from a successful hand-off.
        Unit unit = Unit.INSTANCE;
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        return unit;
    }

    /**
     * Parameter list matches View.OnLayoutChangeListener.onLayoutChange: the new bounds come
     * first, then the old bounds.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from the edge differences. For example, left 0 and right 1080 give width
        // 1080, and top 0 and bottom 1920 give height 1920.
        int newWidth = right - left;
        int newHeight = bottom - top;
        int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;

        // Only a change in size reapplies the screen mode. A rotation from 1080x1920 to 1920x1080
        // triggers it, but moving the view to new coordinates at the same size does not.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            applyScreenMode();
        }
    }

    /**
     * Records whether the fragment is active; becoming active also asks for the image to be shown
     * once the UI thread gets to it.
     */
    private void setActive(boolean active) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        // The flag is stored before any UI work is queued, so it is already set by the time the
        // posted task runs.
        this.active2 = active;
        // Only a true value schedules work; setting false just records the flag. If there is no
        // activity, the post is skipped and this method does not retry it.
        if (active) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::showImageIfReady);
            }
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Stops the cloud progress indicator and shows the string resource as a toast.
     */
    private void showMessageRes(int messageRes) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // Progress is released before the context check, so it is cleared even when the fragment
        // is detached and no toast can be shown.
        releaseCloudProgress();
        // getContext() is null once the fragment is detached; the string cannot be resolved then,
        // so the toast is skipped.
        if (getContext() != null) {
            showToast(getContext().getString(messageRes));
        }
    }

    /**
     * 上一页按钮点击
     * 通知容器切换到上一个消息
     */
    private void onPreviousClick(View view) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Logger3.e("ImagePlayerFragment", "Previous button clicked");
        // The fragment does not change the message itself; the container's listener decides what
        // the previous message is and switches to it.
        clickListener.onPrevious();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Next-button tap: logs the click and hands navigation to the container's listener, mirroring
     * onPreviousClick.
     */
    private void onNextClick(View view) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Logger3.e("ImagePlayerFragment", "Next button clicked");
        // The listener is not checked for null here, so it has to be set before the button can be
        // clicked.
        clickListener.onNext();
    }


    /**
     * A retry tap only leaves screen mode; nothing is reloaded directly in this method.
     */
    private void onRetryClick(View view) {
        exitScreenMode();
    }

    /**
     * Click handler for the image area. The clicked View is ignored and all handling is left to
     * handleViewClick.
     */
    private void onViewClick(View view) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        // Any view that uses this handler ends up on the same path, whichever view was tapped.
        toggleControls();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * 当前消息的镜头与给定镜头一致时，显示该镜头的名称
     */
    private void updateStatus(int messageRes) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // The value is compared with the lens index of messageBean. For example, if the message's
        // lens index is 1, an argument of 1 shows a tip built from deviceId and 1, while an
        // argument of 0 shows nothing. The cloudLabel check runs again here because the label may
        // have been cleared between posting and running.
        if (cloudLabel != null && MultiCameraMessageUtils.getLensIndex(messageBean) == messageRes) {
            showTip(MultiCameraMessageUtils.buildLensDisplayName(getContext(), deviceId, messageRes));
        }
    }

    /**
     * Entry point for status changes. It passes only status on, as updateStatus's argument, and
     * does not read sn or data.
     */
    private void refreshStatus(int status, String sn, Map data) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        // An early return while the label is absent means the status is dropped, not queued for
        // later.
        if (cloudLabel == null) {
            return;
        }

        // Posting to the label defers the comparison to the label's UI message queue, so
        // updateStatus runs on the main thread even when refreshStatus is called from another
        // thread.
        cloudLabel.post(() -> updateStatus(status));
    }
    /**
     * Bundle key used by newInstance; reading the id back must use the same key.
     */
    private static final String ARG_DEVICE_ID = "deviceId";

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
                    onViewClick(v);
                }
            });

            // Both callbacks end in onImageLoadFinished(imageUrl), so finishing runs on success, a
            // null bitmap or a failure.
            GlideBitmapLoadUtils.downloadBitmap(requireContext(), imgSource.key, imgSource.data, eventListener, new GlideBitmapLoadUtils.BitmapCallback() {

                @Override
                public void onFailure(@Nullable Exception e) {
                    Logger3.error(TAG, "Failed to load image: " + e);
                    notifyImageReady(imageUrl);
                }

                @Override
                public void onSuccess(@NonNull Bitmap resource) {
                    // The view may have been released before the bitmap arrives, so it is checked
                    // again here.
                    if (resource != null && imageView != null) {
                        showBitmap(imageView, resource);
                        notifyImageReady(imageUrl);
                    } else {
                        notifyImageReady(imageUrl);
                    }
                }
            });

            Logger3.info(TAG, "Image loaded with zoom support (max 3x) and rotation/flip processing");

        } catch (Exception e) {
            Logger3.error(TAG, "Error loading image: " + e.getMessage());

            e.printStackTrace();
        }
    }
    private ImageView iconView;

    /**
     * When there is no host, the fragment still reapplies its own screen-mode layout.
     */
    private void exitScreenMode() {
        ScreenModeHost host = getScreenModeHost();
        if (host != null) {
            host.exitFullScreen();
        }
        applyScreenMode();
    }

    private void shareImage() {
        Logger3.info("ImagePlayerFragment", "Share button clicked");

        if (messageBean == null) {
            Logger3.error("ImagePlayerFragment", "Cannot share image - currentImageMessage is null");
            return;
        }

        String imageUrl = findAttachPicUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            Logger3.error("ImagePlayerFragment", "Cannot share image - imageUrl is null or empty");
            return;
        }

        // 由图片地址和设备密钥生成文件名
        String key = EncryptedImageLoader.parseFlipMode(deviceId).toString();
        // The same picture URL and device key always give the same file name.
        String fileName = HashUtils.digest(imageUrl + key) + ".jpg";

        // 使用ShareUtil进行分享
        Logger3.info("ImagePlayerFragment", "Calling ShareUtil.shareCameraMedia with fileName: " + fileName);
        // The lambda captures imageUrl and fileName, so the cache step receives the exact values
        // used for the name.
        ShareDispatcher.Companion.shareCameraMedia(getActivity(), fileName,
                cacheCallback -> onShareCacheReady(imageUrl, fileName, cacheCallback), true, null, null);
        Logger3.info("ImagePlayerFragment", "ShareUtil.shareCameraMedia call completed");
    }

    private ImageData parseImageSource(String url) {
        if (url.startsWith("/")) {
            // 明文 file 路径
            return new ImageData("file://" + url, null);
        } else if (url.contains("@")) {
            // 加密格式：URL@密钥
            int lastIndex = url.lastIndexOf("@");
            String imageUrl = url.substring(0, lastIndex);
            String ivAndKey = url.substring(lastIndex + 1);
            return new ImageData(imageUrl, ivAndKey.getBytes());
        } else {
            // 普通URL
            return new ImageData(url, null);
        }
    }

    private void clearPendingUrl(String failedUrl) {
        // Only clears when the failure belongs to the current load, so an older failed request
        // cannot wipe the marker of a newer one.
        if (failedUrl.equals(currentUrl)) {
            currentUrl = null;
        }
    }

    private void updateProgressOnUi(int progress) {
        if (getActivity() != null) {
            // Skipped once the fragment is detached; otherwise the progress update is posted to
            // the UI thread.
            getActivity().runOnUiThread(() -> {
                showMessageRes(progress);
            });
        }
    }

    // 处于活跃状态时重新加载当前图片
    private void showImageIfReady() {
        // All three must hold: resumed as active, view created, and the feature enabled.
        if (active && imageView != null && isAiFrameEnabled()) {
            String imageUrl = findAttachPicUrl();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                enhanceAndShowImage(imageUrl);
            }
        }
    }

    /**
     * Synchronized on the class because the cache is shared by all instances; after this it is
     * null and must be recreated before use.
     */
    private static synchronized void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
            bitmapCache = null;
        }
    }

    /**
     * 保存显示图到磁盘
     */
    private void saveDisplayBitmap(Bitmap bitmap, String namePrefix) {
        // A null prefix becomes "unknown", so a file name is always produced.
        String safeName = HashUtils.md5(namePrefix == null ? "unknown" : namePrefix);
        // This path must stay identical to the one in cleanDisplayFiles, or saved display files
        // will never be removed.
        String dirPath = DownloadType.p + deviceId + "/message";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so a failure only shows up when BitmapFileSaver.saveJpeg
            // writes.
            dir.mkdirs();
        }
        BitmapFileSaver.saveJpeg(bitmap, dirPath, safeName + "_display.jpg");
    }

    /**
     * 应用图像翻转效果
     */
    private Bitmap transformBitmap(Bitmap originalBitmap, FlipType flipType) {
        // Returns the same instance when there is nothing to do, so callers cannot assume they got
        // a new bitmap.
        if (originalBitmap == null || flipType == null || flipType == FlipType.CLOSE) {
            return originalBitmap;
        }

        Matrix matrix = new Matrix();

        switch (flipType) {
            case HORIZONTAL:
                // 水平翻转
                matrix.setScale(-1f, 1f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case VERTICAL:
                // 垂直翻转
                matrix.setScale(1f, -1f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case ROTATE90:
                // 右旋 90 度
                matrix.setRotate(90f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case ROTATE180:
                // 180 度
                matrix.setRotate(180f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case ROTATE270:
                // 右旋 270 度
                matrix.setRotate(270f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case CLOSE:
            default:
                return originalBitmap;
        }

        try {
            Bitmap transformedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            return transformedBitmap != null ? transformedBitmap : originalBitmap;
        } catch (Exception e) {
            Logger3.error("ImagePlayerFragment", "applyFlipToBitmap error: " + e.getMessage());
            return originalBitmap;
        }
    }

    private void showBitmap(ImageView target, Bitmap bitmap) {
        // Drawing a recycled bitmap would throw, so such bitmaps and null inputs are skipped and
        // the view keeps its old image.
        if (target != null && bitmap != null && !bitmap.isRecycled()) {
            target.setImageBitmap(bitmap);
        }
    }

    private void postTipLayout() {
        TextView label = cloudLabel;
        if (label == null) return;
        // The width limit runs after the label's next layout pass. It uses the captured local, so
        // a later change to cloudLabel does not affect it.
        label.post(() -> limitTextWidth(label));
    }

    private void showTip(String text) {
        if (cloudLabel == null) return;
        // Null or empty text hides the label instead of showing an empty one.
        if (text == null || text.length() <= 0) {
            cloudLabel.setVisibility(View.GONE);
            return;
        }
        cloudLabel.setText(text);
        // The text is set even when controls are hidden, so it is ready when the label is shown
        // again.
        cloudLabel.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        postTipLayout();
    }

    /**
     * 清理目录中的显示图文件
     */
    private void cleanDisplayFiles() {
        try {
            String dirPath = DownloadType.p + deviceId + "/message";
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only the suffix is matched, so other files in the directory stay. Failed
                        // deletes are ignored.
                        if (file.getName().endsWith("_display.jpg")) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger3.error("ImagePlayerFragment", "cleanDisplayFiles error: " + e.getMessage());
        }
    }


    /**
     * Copy file
     */
    private void copyFile(String srcPath, String destPath) {
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        // Both streams are closed by try-with-resources even when a read or write throws. An
        // existing destination file is truncated when the output stream opens.
        try (FileInputStream fis = new FileInputStream(srcPath);
             FileOutputStream fos = new FileOutputStream(destPath)) {
            // With an 8192-byte buffer, a 20000-byte file is copied in three reads of 8192, 8192
            // and 3616 bytes; the next read returns -1 and the loop ends.
            byte[] buffer = new byte[8192];
            int count;// bytes read this time
            while ((count = fis.read(buffer)) > 0) {
                // Only the first count bytes are written, so stale bytes left from a longer
                // earlier read never reach the destination.
                fos.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers get no signal whether the copy
            // finished.
            Logger3.error("ImagePlayerFragment", "copyFile error: " + e.getMessage());
        }
    }

    /**
     * Set click listeners
     */
    private void setupClickListeners() {
        // Each listener below is attached only when its view exists, so layouts without some
        // buttons still work.
        Logger3.info("ImagePlayerFragment", "Setting up click listeners");
        
        if (null != leftIcon) {
            // Previous and next are handed straight to the fragment's own handlers by method
            // reference.
            leftIcon.setOnClickListener(this::onPreviousClick);
        }

        if (null != nextButton) {
            nextButton.setOnClickListener(this::onNextClick);
        }

        if (null != downloadButton) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger3.info("ImagePlayerFragment", "Download button clicked");
                    // The click is reported with the device id before the download starts, so it
                    // is recorded even if the download itself fails.
                    DownloadType.onDownloadClicked(deviceId);
                    downloadImage();
                }
            });
        }

        if (null != shareButton) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Logger3.info("ImagePlayerFragment", "Share button clicked");
                    // All share logic lives in shareCurrentImage; this handler only logs and
                    // delegates.
                    shareImage();
                }
            });
        }

        if (null != fullscreenButton) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Logger3.info("ImagePlayerFragment", "Fullscreen button clicked");
                    // The fullscreen click is forwarded, with the button as its view, only when a
                    // listener has been set; otherwise the click does nothing beyond logging.
                    if (clickListener != null) {
                        clickListener.onFeedbackClick(fullscreenButton);
                    }
                }
            });
        }

        if (null != enhanceButton) {
            // The enhance button reuses the retry handler rather than a handler of its own.
            enhanceButton.setOnClickListener(this::onRetryClick);
        }
        
        Logger3.info("ImagePlayerFragment", "Click listeners set up successfully");
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
    }

    /**
     * Delete file
     */
    private void deleteFile(String filePath) {
        // A missing file is a no-op. The boolean result of delete is not checked, and exceptions
        // are only logged.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logger3.error("ImagePlayerFragment", "deleteFile error: " + e.getMessage());
        }
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
    }

    /**
     * Show display file
     */
    private void showDisplayFile(String downloadFilePath) {
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        // Without a bound image view there is nothing to draw, so the method returns without
        // calling loadImage at all.
        if (imageView == null) {
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            return;
        }
        try {
            // A null download path is hashed as a fixed placeholder, so every null path maps to
            // the same display file name.
            String fileNameSeg = HashUtils.hash(downloadFilePath != null ? downloadFilePath : "unknown");
            // Display copies are grouped per device; for example, device id "d1" gives the folder
            // BASE_PATH + "d1/message".
            String dirPath = DownloadType.BASE_PATH + deviceId + "/message";
            // The final name is the hash, then "_display.jpg", inside that folder, so the same
            // download path always resolves to the same file.
            String path = dirPath + "/" + fileNameSeg + "_" + "display.jpg";

            File displayFile = new File(path);
            // When no display file exists yet, the method tries to build one from memory before
            // falling back to the full load.
            if (!displayFile.exists()) {
                if (getContext() != null) {
                    // The cache is looked up with the raw download path, not the hash. A cache hit
                    // needs a live context.
                    Bitmap cached = getBitmapCache(getContext()).get(downloadFilePath);
                    // A recycled bitmap can no longer be drawn or saved, so it is skipped.
                    if (cached != null && !cached.isRecycled()) {
                        saveDisplayBitmap(cached, downloadFilePath);
                    }
                }
                // Existence is checked again after the cache attempt. If there was no context, no
                // usable bitmap, or saving did not produce the file, loadImage is called directly
                // and the display step is skipped.
                if (!displayFile.exists()) {
                    loadImage(downloadFilePath);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.a();
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    return;
                }
            }
            // The fragment may have detached while the file work ran; without a context the loader
            // cannot start, so the method returns.
            if (getContext() == null) {
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                Tracer.b(0);
                Tracer.a();
                Tracer.b(0);
                Tracer.a();
                Tracer.a();
                Tracer.b(0);
                return;
            }
            // The view can zoom in up to three times the fitted size.
            imageView.setMaxScaleFactor(3f);
            // Taps on the image go to onViewClick.
            imageView.setOnClickListener(this::onViewClick);
            GlideBitmapLoadUtils.downloadBitmap(getContext(), "file://" + path, null, null, new GlideBitmapLoadUtils.BitmapCallback() {
                @Override
                public void onFailure(@Nullable Exception e) {
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Tracer.a();
                    Tracer.b(0);
                    Logger3.error("ImagePlayerFragment", "showDisplayFile load failed: " + e);
                    loadImage(downloadFilePath);
                }

                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    if (imageView != null) {
                        showBitmap(imageView, bitmap);
                    }
                    notifyImageReady(downloadFilePath);
                }
            });
        } catch (Exception e) {
            // Errors from hashing, path building or starting the load are logged and not rethrown.
            Logger3.error("ImagePlayerFragment", "showDisplayFile error: " + e.getMessage());
        }
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
    }

    /**
     * Show toast
     */
    private void showToast(String message) {
        // When detached there is no context, so the message is dropped silently instead of
        // throwing.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
    }

    /**
     * download image with selected quality
     */
    private void downloadImageWithEnhanced(String url, String actionType) {
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        // Store choice: the fragment's own store is used first. If it is null and active2 is true,
        // a temporary store for the in-message scene is built. If neither applies,
        // enhance_unavailable is reported and nothing is queued.
        Logger3.info("ImagePlayerFragment", "downloadImageWithEnhanced, url=" + url);
        SmartImageQualityTTTStore store = imageQualityStore;
        // a temporary store is used when none is kept by the fragment
        if (store == null && active2) {
            // This temporary store is created per call and is not saved to imageQualityStore, so
            // the next call creates another one.
            store = new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE);
        }

        if (store == null) {
            // The unavailable message goes through updateProgressOnUi, the same path used to
            // report progress, and the method returns early.
            updateProgressOnUi(ResourceIds20.enhance_unavailable);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            return;
        }
        // The lambda can capture only an effectively final variable; store is reassigned above, so
        // it is copied first.
        final SmartImageQualityTTTStore finalStore = store;

        // The download runs on the shared single thread, so this method returns at once. A second
        // request waits until the first has finished.
        IMAGE_EXECUTOR.execute(() -> downloadEnhancedImage(url, actionType, finalStore));
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.b(0);
        Tracer.b(0);
        Tracer.a();
        Tracer.a();
        Tracer.a();
        Tracer.b(0);
        Tracer.a();
    }

    /**
     * 下载并保存图片 - Download and save image using Glide
     * 使用Glide下载并保存图片
     *
     * @param url      Image URL
     *                 图片URL
     * @param fileName The name to save the file as
     *                 保存文件的名称
     * @param isShare  Whether the image is saved for sharing
     *                 是否保存用于分享
     */
    private void downloadAndSaveImage(String url, final String fileName, final boolean isShare) {
        Logger3.debug("ImagePlayerFragment", "Downloading image with Glide - url: " + url + ", fileName: " + fileName + ", isShare: " + isShare);
        
        if (eventListener == null) {
            eventListener = new MirrorRotateTransform();
        }

        // Set on every call, not just at creation, so a reused transform always follows the
        // device's current flip mode.
        eventListener.setMirror(EncryptedImageLoader.parseFlipMode(deviceId));
        ImagePlayerFragment.ImageData imageData = this.parseImageSource(url);
        GlideBitmapLoadUtils.downloadBitmap(
                this.requireContext(),
                imageData.key,
                imageData.data,
                eventListener,
                new GlideBitmapLoadUtils.BitmapCallback() {
                    // Only logs; returning Unit.INSTANCE satisfies the Kotlin function type that
                    // the share dispatch lambda must match.
                    private static Unit onCacheCallback(ICameraMediaCallback.CacheCallback callback) {
                        Logger3.debug("ImagePlayerFragment", "ShareUtil cacheCallback triggered for downloaded image");
                        return Unit.INSTANCE;
                    }

                    @Override
                    public void onFailure(@Nullable Exception e) {
                        Logger3.warn("ImagePlayerFragment", "Failed to download image: " + e);
                        // The progress dialog is dismissed on failure as well, so no path leaves
                        // it showing.
                        ImagePlayerFragment.this.releaseCloudProgress();
                    }

                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        // Checked even though the parameter is marked non-null; a null result is
                        // treated like a failure.
                        if (bitmap == null) {
                            Logger3.warn("ImagePlayerFragment", "Downloaded bitmap is null");
                            ImagePlayerFragment.this.releaseCloudProgress();
                            return;
                        }
                        
                        Logger3.debug("ImagePlayerFragment", "Image downloaded successfully, bitmap size: " + 
                            bitmap.getWidth() + "x" + bitmap.getHeight());
                        
                        // For example, isShare true with fileName "a.jpg" writes to
                        // sharePath/a.jpg, and false writes to savePath/a.jpg.
                        String savePath = isShare ? DownloadType.sharePath : DownloadType.savePath;
                        boolean saved = BitmapFileSaver.save(bitmap, savePath, fileName);

                        // Dismissed before branching on the save result, so it clears whether the
                        // save worked or not.
                        ImagePlayerFragment.this.releaseCloudProgress();
                        
                        if (saved) {
                            Logger3.debug("ImagePlayerFragment", "Image saved successfully to: " + savePath + "/" + fileName);
                            if (isShare) {
                                // The share branch passes only the file name, relying on the
                                // dispatcher to resolve it under the share path.
                                ShareDispatcher.Companion.dispatch(
                                        ImagePlayerFragment.this.getActivity(),
                                        fileName,
                                        callback -> onCacheCallback(callback),
                                        true,
                                        null,
                                        null
                                );
                            } else {
                                // The save branch passes the full path with an image/jpg type and
                                // then shows the saved toast.
                                ShareIntentHelper imageShare =
                                        new ShareIntentHelper(ImagePlayerFragment.this.getActivity());
                                imageShare.share(
                                        savePath + "/" + fileName,
                                        "image/jpg"
                                );
                                ImagePlayerFragment.this.showMessageRes(ResourceIds20.imageSaved);
                            }
                        } else {
                            Logger3.warn("ImagePlayerFragment", "Failed to save image to: " + savePath + "/" + fileName);
                            ImagePlayerFragment.this.showMessageRes(ResourceIds20.imageSaveFailed);
                        }
                    }
                }
        );
    }

    /**
     * 使用智能画质增强图片显示 - Enhance and display image using smart quality enhancement
     */
    private void enhanceAndShowImage(final String url) {
        Logger3.debug("ImagePlayerFragment", "enhanceAndShowImage, url=" + url);
        // Recorded before the cache check, so even a cache hit updates the latest requested URL.
        currentUrl = url;
        if (getContext() != null) {
            Bitmap cached = getBitmapCache(getContext()).get(url);
            // A recycled bitmap cannot be drawn, so it counts as a miss and the image is loaded
            // again.
            if (cached != null && !cached.isRecycled()) {
                Logger3.debug("ImagePlayerFragment", "enhanceAndShowImage cache hit");
                showDisplayFile(url);
                return;
            }
        }

        SmartImageQualityTTTStore imageQualityTTTStore = imageQualityStore;
        // The store made here is held only in the local variable, never in imageQualityStore, so a
        // later call without a store creates another.
        if (imageQualityTTTStore == null && active2) {
            imageQualityTTTStore = new SmartImageQualityTTTStore(
                    deviceId,
                    SmartImageQualityScene.IN_MESSAGE
            );
        }
        // With no store and active2 false, the image is shown without enhancement.
        if (imageQualityTTTStore == null) {
            loadImage(url);
            return;
        }

        // The plain image loads first so something is on screen while the slower enhancement runs
        // in the background.
        loadImage(url);
        final SmartImageQualityTTTStore store = imageQualityTTTStore;
        IMAGE_EXECUTOR.execute(() -> enhanceAndShowImage(store, url));
    }

    private void showProgress() {
        // Without a context the dialog cannot be built, so nothing is shown.
        if (getContext() == null) {
            return;
        }
        // One dialog is created lazily and reused on later calls.
        if (progressView == null) {
            progressView = new CloudProgressView(getContext());
        }
        // The dialog offers no cancel and shows no percentage; it is closed only through
        // dismissProgress.
        progressView.isShowCancel(false);
        progressView.hideProgressText(true);
        progressView.showDialog();
    }

    @Nullable
    private Bitmap decodeBitmap(String url) {
        // Returns null on a null or empty URL or a detached fragment, so callers must handle a
        // missing bitmap.
        if (url == null || url.isEmpty()) {
            return null;
        }
        Context context = getContext();
        if (context == null) {
            return null;
        }
        ImageData imageData = parseImageSource(url);
        // Passes no transform, so unlike downloadAndSaveImage no mirror is applied.
        return GlideBitmapLoadUtils.loadBitmapSync(context, imageData.key, imageData.data, null);
    }

    /**
     * 切换顶部和底部控件的显示/隐藏状态 - Toggle visibility of top and bottom controls
     */
    private void toggleControls() {
        controlsVisible = !controlsVisible;
        int visibility = controlsVisible ? View.VISIBLE : View.GONE;

        // 切换overlay的显示状态 - Toggle overlay visibility
        if (overlayView != null) {
            // Turning controls back on shows the overlay only when displayState is above 1; for
            // example, with displayState 1 it stays hidden.
            if (controlsVisible && displayState > 1) {
                overlayView.setVisibility(View.VISIBLE);
            } else {
                overlayView.setVisibility(View.GONE);
            }
        }

        // 切换顶部栏的显示状态 - Toggle top bar visibility
        if (topBar != null) {
            topBar.setVisibility(visibility);
        }

        // 切换底部栏的显示状态 - Toggle bottom bar visibility
        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }

        // 切换镜头名称的显示状态（只有多镜消息才有） - Toggle lens name visibility (only for multi-camera messages)
        if (cloudLabel != null && MultiCameraMessageUtils.hasLensName(messageBean)) {
            cloudLabel.setVisibility(visibility);
        }

        Logger3.debug("ImagePlayerFragment", "Controls visibility toggled to: " + controlsVisible);
    }

    /**
     * 查找附图URL - Find attached picture URL from message
     * 从消息中查找附图URL
     */
    private String findAttachPicUrl() {
        if (messageBean == null) {
            return null;
        }
        
        // The returned value is only compared with 102; the name deviceCount is kept as it stands.
        int deviceCount = MediaTypeResolver.INSTANCE.resolveType(messageBean);
        
        // Only type 102 yields the attached pictures; any other type, or a null message, gives
        // null.
        if (deviceCount == 102) {
            return messageBean.getAttachPics();
        }
        return null;
    }

    /**
     * 更新导航按钮（左箭头和next）的可见性 - Update visibility of navigation buttons
     * 根据displayState更新导航按钮显示状态
     */
    private void updateNavigationVisibility() {
        // 更新overlay的显示状态 - Update overlay visibility
        // 只有在displayState > 1且controlsVisible为true时才显示
        if (overlayView != null) {
            // Same rule as in toggleControls, so both paths leave the overlay in the same state.
            boolean shouldShowOverlay = controlsVisible && displayState > 1;
            overlayView.setVisibility(shouldShowOverlay ? View.VISIBLE : View.GONE);
        }

        // displayState > 1时显示导航按钮，否则隐藏
        if (leftIcon != null) {
            // The arrows depend only on displayState, not on controlsVisible; with displayState 2
            // and controls hidden, the arrows show while the overlay stays hidden.
            leftIcon.setVisibility(displayState > 1 ? View.VISIBLE : View.GONE);
        }

        if (nextButton != null) {
            nextButton.setVisibility(displayState > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Synchronized and static, so concurrent first callers build exactly one cache shared across
     * instances. Later calls return it unchanged, whatever context they pass.
     */
    private static synchronized LruCache<String, Bitmap> getBitmapCache(Context context) {
        if (bitmapCache == null) {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager != null ? activityManager.getMemoryClass() : 64;
            // One eighth of the memory class, in bytes. For example, a memory class of 64 gives
            // 1024*1024*64/8 = 8,388,608 bytes, and 64 is also the fallback when the service is
            // unavailable.
            int cacheSize = 1024 * 1024 * memoryClass / 8;

            bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizing entries by byte count makes the cache limit a byte budget rather than
                    // an entry count.
                    return bitmap.getByteCount();
                }
            };
        }
        return bitmapCache;
    }

    /**
     * Repeating the current value does nothing. On a change, the fullscreen button is hidden in
     * fullscreen and shown otherwise, then the screen-mode button and enhance-button binding are
     * refreshed.
     */
    public void setFullscreen(boolean isFullscreen) {
        if (controlsHidden != isFullscreen) {
            controlsHidden = isFullscreen;
            Logger3.e(TAG, "Fullscreen state set to: " + isFullscreen);

            if (fullscreenButton != null) {
                fullscreenButton.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
            }
            updateScreenModeButton();
            applyScreenMode();
        }
    }

    public void setOnImageReadyListener(OnImageReadyListener listener) {
        this.imageReadyListener = listener;
    }

    /**
     * Set current page index
     *
     * @param index Current image index
     */
    public void setPageIndex(int index) {
        this.displayState = index;
        updateNavigationVisibility();
    }

    public void setOnClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns early once the label is gone, for example after onDestroyView. An index of 0 or
     * below shows the message's own lens name. Otherwise a built display name is shown at once,
     * and the resolver's result is then handed to refreshStatus with the same index.
     */
    private void refreshDescription() {
        if (cloudLabel == null) {
            return;
        }
        int lensIndex = MultiCameraMessageUtils.getLensIndex(messageBean);

        if (lensIndex <= 0) {
            showTip(MultiCameraMessageUtils.getLensName(messageBean));
            return;
        }

        final String initialDisplay =
                MultiCameraMessageUtils.buildLensDisplayName(getContext(), deviceId, lensIndex);
        showTip(initialDisplay);
        LensNameResolver.resolveLensNames(getContext(), deviceId,
                (lensName, lensNames) -> refreshStatus(lensIndex, lensName, lensNames));
    }

    @Nullable
    private ScreenModeHost getScreenModeHost() {
        return ScreenModeUtils.findHost(this);
    }

    /**
     * Binds the enhance button to whichever host ScreenModeUtils finds for this fragment; the host
     * may be null.
     */
    private void applyScreenMode() {
        ScreenModeUtils.bindHost(enhanceButton, getScreenModeHost());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger3.e(TAG, "ImagePlayerFragment onCreate");

        Bundle args = getArguments();
        if (args != null) {
            // deviceId stays null when the fragment has no arguments.
            deviceId = args.getString("deviceId");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger3.e(TAG, "ImagePlayerFragment onCreateView");
        return inflater.inflate(LayoutRes3.fragment_image_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger3.e(TAG, "ImagePlayerFragment onViewCreated");

        initViews(view);

        setupClickListeners();

        view.addOnLayoutChangeListener(this::onLayoutChanged);

        // The field keeps a store only for devices that pass this check. The call below always
        // builds its own store and reports back through setActive.
        if (EnhancedDeviceChecker.isDeviceSupported(deviceId)){
            imageQualityStore= new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE);
        }
        CameraAdvancedAbilityUtils.queryDeviceSrEnabled(deviceId, new SmartImageQualityTTTStore(deviceId,
                SmartImageQualityScene.IN_MESSAGE), this::setActive);

        // Set last, so showImage only proceeds once the views and listeners above exist.
        active = true;
        Logger3.e(TAG, "ImagePlayerFragment initialized successfully");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger3.e(TAG, "ImagePlayerFragment onDestroyView");

        // Clean up progress view
        if (progressView != null) {
            // The progress view is shut down before its reference is dropped.
            progressView.onDestroy();
            progressView = null;
        }

        cleanDisplayFiles();

        // Clean up views
        imageView = null;
        topBar = null;
        bottomBar = null;
        downloadButton = null;
        shareButton = null;
        fullscreenButton = null;
        enhanceButton = null;
        cloudLabel = null;

        // Clean up data
        messageBean = null;
        imageQualityStore = null;
        active2 = false;
        // With active false, showImage is rejected until a new view is created.
        active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared cache is cleared only when there is no activity or it is finishing, so it
        // survives a recreation where the activity stays alive.
        if (getActivity() == null || getActivity().isFinishing()) {
            clearCache();
        }
    }

    /**
     * Display or switch the image shown by this Fragment
     *
     * @param cameraMessageBean Message data
     */
    public void showImage(CameraMessageBean cameraMessageBean) {
        Logger3.e(TAG, "showImage called with messageBean: " + (cameraMessageBean != null ? "valid" : "null"));

        // Calls made before onViewCreated or after onDestroyView are ignored.
        if (!active) {
            Logger3.error(TAG, "ImagePlayerFragment not initialized, cannot show image");
            return;
        }

        if (cameraMessageBean == null) {
            Logger3.error(TAG, "MessageBean is null, cannot show image");
            return;
        }

        // Update data model
        this.messageBean = cameraMessageBean;

        // Clear cached URL
        this.imageUrl = null;

        // Ensure controls are visible
        controlsVisible = true;
        // The bars are shown again even if an earlier tap or fullscreen hid them.
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        updateScreenModeButton();
        applyScreenMode();

        // Update navigation visibility
        updateNavigationVisibility();
        refreshDescription();

        String attachPicUrl = findAttachPicUrl();
        // Load new image
        if (attachPicUrl != null && !attachPicUrl.isEmpty()) {
            // With AI frames enabled, the URL goes through enhancement. Otherwise currentUrl is
            // reset and the URL loaded directly. A null or empty URL only logs and starts no load.
            if (isAiFrameEnabled()) {
                enhanceAndShowImage(attachPicUrl);
            } else {
                currentUrl = null;
                loadImage(attachPicUrl);
            }
        } else {
            Logger3.error(TAG, "Image URL is null or empty");
        }

        Logger3.e(TAG, "Image display completed");
    }
}
