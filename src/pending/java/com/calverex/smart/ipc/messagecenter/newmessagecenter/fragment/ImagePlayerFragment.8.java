/*
 * Shows the attached picture of a camera message in a zoomable view with top and bottom bars and
 * action buttons. onCreate reads the device id from the arguments, and onViewCreated binds the
 * views, listeners and image-quality store and then sets the active flag. showImage does nothing
 * until that flag is set. It stores the message, restores the bars, refreshes the lens label and
 * picks enhanced or plain loading. A static bitmap LruCache, sized from the app's memory class, is
 * shared by every instance and cleared once the activity is finishing. onDestroyView drops the
 * view references and resets the flags, so later showImage calls return early.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.LensNameResolver;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MultiCameraMessageUtils;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;

import unnamed.FlipType;
import unnamed.LayoutRes3;
import unnamed.Logger3;
import unnamed.ScreenModeUtils;
import unnamed.EnhancedDeviceChecker;
import unnamed.SmartImageQualityScene;

/**
 * Fragment that displays the image of a camera message.
 */
public class ImagePlayerFragment extends Fragment {
    private static final String TAG = "ImagePlayerFragment";

    private String deviceId;

    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private ZoomableImageView imageView;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView fullscreenButton;
    private ImageView enhanceButton;
    private TextView cloudLabel;
    private View overlayView;
    private CloudProgressView progressView;

    // Image loading
    private static LruCache<String, Bitmap> bitmapCache;
    /**
     * Reset to null in showImage just before a plain load; volatile so a write made on one thread
     * is seen on others.
     */
    private volatile String currentUrl;

    /**
     * Set true only at the end of onViewCreated and false in onDestroyView; showImage refuses to
     * run while it is false.
     */
    private boolean active = false;
    /**
     * Holds the page index passed to setPageIndex.
     */
    private int displayState = 0;

    private CameraMessageBean messageBean;
    private FlipType displayMode = FlipType.CLOSE;

    private String imageUrl;
    private volatile boolean active2;

    // Click event listener
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;

    // Fullscreen state
    private boolean controlsHidden = false;
    /**
     * showImage forces this back to true for every new message.
     */
    private boolean controlsVisible = true;

    private SmartImageQualityTTTStore imageQualityStore;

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
     * Pairs a cache key with the raw bytes stored under it.
     */
    private static class ImageData {
        final String key;
        final byte[] data;

        ImageData(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }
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

    public interface OnImageReadyListener {
        void onImageReady(String imageUrl);
    }

    private OnImageReadyListener imageReadyListener;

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
        if (EnhancedDeviceChecker.b(deviceId)){
            imageQualityStore= new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE);
        }
        CameraAdvancedAbilityUtils.l(deviceId, new SmartImageQualityTTTStore(deviceId,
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
            Logger3.c(TAG, "ImagePlayerFragment not initialized, cannot show image");
            return;
        }

        if (cameraMessageBean == null) {
            Logger3.c(TAG, "MessageBean is null, cannot show image");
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
            Logger3.c(TAG, "Image URL is null or empty");
        }

        Logger3.e(TAG, "Image display completed");
    }
}
