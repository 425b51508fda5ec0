/*
 * Fragment that shows a message's attached picture in a zoomable view and shares it. Image
 * addresses come in three forms (local path, URL with a trailing key after '@', plain URL), and
 * parseImageSource splits them into an address and optional key bytes. currentUrl marks the load
 * in flight, a static LruCache holds bitmaps for every instance, and sharing names the file from a
 * hash of the URL and the device key.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;
import unnamed.EncryptedImageLoader;
import unnamed.HashUtils;
import unnamed.Logger3;
import unnamed.MirrorRotateTransform;
import unnamed.ShareDispatcher;

public class ImagePlayerFragment extends Fragment {

    private ZoomableImageView imageView; // 支持缩放
    private LinearLayout topBar; // 顶部蒙版
    private ImageView iconView;
    private volatile String currentUrl; // 标记当前正在加载的URL，使用volatile确保可见性
    private boolean active = false; // 标记 Fragment 是否处于活跃状态

    private String deviceId;


    // LruCache for Bitmap
    private static LruCache<String, Bitmap> bitmapCache;

    private CloudProgressView progressView;
    private CameraMessageBean messageBean;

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
        String key = EncryptedImageLoader.forDevice(deviceId).toString();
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

    /**
     * key is the address to load; data is null for unencrypted sources.
     */
    private static class ImageData {
        final String key;
        final byte[] data;

        ImageData(String key, byte[] data) {
            this.key = key;
            this.data = data;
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
                loadImage(imageUrl);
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

    private MirrorRotateTransform eventListener;

    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;


}
