/*
 * A fragment that shows one camera message image in a zoomable view and wires the toolbar buttons
 * for previous, next, download, share, fullscreen and enhance to handler methods. To display an
 * image, showDisplayFile looks for a per-device display JPEG named from a hash of the download
 * path. If that file is missing, it tries to create it from a bitmap cache. It then loads the file
 * into the view and always ends by calling loadImage on the original path. Enhanced downloads pick
 * a quality store, then run on one background thread shared by all instances; deviceId, iv_image
 * and the store fields are the state these paths share.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import unnamed.Logger3;
import unnamed.HashUtils;
import unnamed.MirrorRotateTransform;
import unnamed.ResourceIds20;
import unnamed.Tracer;
import unnamed.SmartImageQualityScene;
import unnamed.DownloadType;

// Fragment that shows a single message image with download, share and fullscreen actions.
public class ImagePlayerFragment extends Fragment {

    /**
     * Shared by every instance of this fragment, so enhanced downloads from all screens run one at
     * a time, in the order they were submitted, off the calling thread.
     */
    private static final ExecutorService IMAGE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Target of showDisplayFile; when it is null, showDisplayFile returns before touching files or
     * the loader.
     */
    private ZoomableImageView iv_image;
    private ImageView iv_fullscreen;
    private ImageView iv_left;
    private ImageView iv_download;
    private ImageView iv_enhance;
    private ImageView iv_next;
    private ImageView iv_share;
    /**
     * Used to build the per-device display folder and the temporary quality store, and passed with
     * download clicks; it must be set before either path runs.
     */
    private String deviceId;

    private CameraMessageBean messageBean;
    private boolean active = false;
    /**
     * Preferred store for enhanced downloads; when it is null, downloadImageWithEnhanced falls
     * back to a temporary store or gives up.
     */
    private SmartImageQualityTTTStore imageQualityStore;

    /**
     * Volatile, so a write from another thread is seen by downloadImageWithEnhanced. It decides
     * whether a temporary store may be built when imageQualityStore is null.
     */
    private volatile boolean active2;
    private MirrorRotateTransform eventListener;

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
        
        if (null != iv_left) {
            // Previous and next are handed straight to the fragment's own handlers by method
            // reference.
            iv_left.setOnClickListener(this::onPreviousClick);
        }

        if (null != iv_next) {
            iv_next.setOnClickListener(this::onNextClick);
        }

        if (null != iv_download) {
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger3.info("ImagePlayerFragment", "Download button clicked");
                    // The click is reported with the device id before the download starts, so it
                    // is recorded even if the download itself fails.
                    DownloadType.onDownloadClicked(deviceId);
                    downloadCurrentImage();
                }
            });
        }

        if (null != iv_share) {
            iv_share.setOnClickListener(new View.OnClickListener() {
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
                    shareCurrentImage();
                }
            });
        }

        if (null != iv_fullscreen) {
            iv_fullscreen.setOnClickListener(new View.OnClickListener() {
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
                    if (clickEventListener != null) {
                        clickEventListener.onFullscreenClick(iv_fullscreen);
                    }
                }
            });
        }

        if (null != iv_enhance) {
            // The enhance button reuses the retry handler rather than a handler of its own.
            iv_enhance.setOnClickListener(this::onRetryClick);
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
        if (iv_image == null) {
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
            iv_image.setMaxScaleFactor(3f);
            // Taps on the image go to onViewClick.
            iv_image.setOnClickListener(this::onViewClick);
            GlideBitmapLoadUtils.loadBitmap(getContext(), "file://" + path, null, null, new GlideBitmapLoadUtils.BitmapCallback() {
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
                    if (iv_image != null) {
                        loadBitmapIntoImageView(iv_image, bitmap);
                    }
                    loadImage(downloadFilePath);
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
     * An immutable pair of a string and a byte array, built in one step.
     */
    private static class ImageData {
        final String data;
        final byte[] key;

        ImageData(String data, byte[] key) {
            this.data = data;
            // The array reference is stored as given, not copied, so later changes to the caller's
            // array show through this field.
            this.key = key;
        }
    }

}
