/*
 * Shows a camera message image in a zoomable view and manages the bars, overlay and navigation
 * arrows around it. To display a URL it first checks a bitmap cache; otherwise it loads the image
 * directly and, when an image-quality store exists or can be created, queues an enhancement pass
 * on one shared background thread. Saving and sharing download the bitmap again through a mirror
 * transform set from the device's flip mode, write it under a share or save path, and then either
 * dispatch a share or show a toast. Overlay and arrow visibility both depend on displayState being
 * above 1, and the overlay also needs controlsVisible.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MultiCameraMessageUtils;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import unnamed.BitmapFileSaver;
import unnamed.DownloadType;
import unnamed.EncryptedImageLoader;
import unnamed.FlipType;
import unnamed.Logger3;
import unnamed.MirrorRotateTransform;
import unnamed.ResourceIds20;
import unnamed.ShareDispatcher;
import unnamed.ShareIntentHelper;
import unnamed.SmartImageQualityScene;

/**
 * Fragment for playing/displaying images using ZoomableImageView
 * 用于播放/显示图片的Fragment，使用ZoomableImageView
 */
public class ImagePlayerFragment extends Fragment {

    private ZoomableImageView imageView;
    private ImageView fullscreenButton;
    private ImageView nextButton;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView cloudLabel;
    private View overlayView;
    private ImageView leftIcon;
    private CameraMessageBean messageBean;
    private FlipType displayMode = FlipType.CLOSE;
    private String deviceId;
    private boolean active = false;
    /**
     * Values above 1 show the arrows and allow the overlay; 0 or 1 hide both.
     */
    private int displayState = 0; // 当前显示状态 - Current display state
    /**
     * Starts true and is flipped only by toggleControls; updateNavigationVisibility reads it but
     * never changes it.
     */
    private boolean controlsVisible = true; // 控件是否可见 - Controls visibility state
    private CloudProgressView progressView;
    /**
     * Created on first download and reused afterwards, with its mirror reset before each use.
     */
    private MirrorRotateTransform eventListener;
    private SmartImageQualityTTTStore imageQualityStore;
    /**
     * Volatile so the URL recorded here on the calling thread is seen by other threads, such as
     * the enhancement executor.
     */
    private volatile String currentUrl;
    /**
     * When true, enhanceAndShowImage may build its own image-quality store if none was provided.
     */
    private volatile boolean active2;
    /**
     * Static, so all instances share one worker thread and their enhancement jobs run one at a
     * time in submission order.
     */
    private static final ExecutorService IMAGE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Pairs the key and raw bytes that parseImageSource derives from a URL, in the form
     * GlideBitmapLoadUtils takes them.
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
                        ImagePlayerFragment.this.dismissProgress();
                    }

                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        // Checked even though the parameter is marked non-null; a null result is
                        // treated like a failure.
                        if (bitmap == null) {
                            Logger3.warn("ImagePlayerFragment", "Downloaded bitmap is null");
                            ImagePlayerFragment.this.dismissProgress();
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
                        ImagePlayerFragment.this.dismissProgress();
                        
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
                                ImagePlayerFragment.this.showToast(
                                        ImagePlayerFragment.this.getContext()
                                                .getString(ResourceIds20.imageSaved)
                                );
                            }
                        } else {
                            Logger3.warn("ImagePlayerFragment", "Failed to save image to: " + savePath + "/" + fileName);
                            ImagePlayerFragment.this.showToast(
                                    ImagePlayerFragment.this.getContext()
                                            .getString(ResourceIds20.imageSaveFailed)
                            );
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
        int deviceCount = MessageMediaExtractor.getMediaSourceType(messageBean);
        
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

}
