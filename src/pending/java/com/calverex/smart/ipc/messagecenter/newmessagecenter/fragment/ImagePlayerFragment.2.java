/*
 * Displays a single camera message as an image inside a fragment and forwards the user's taps to a
 * container-level click listener. The message and device it belongs to are kept in fields, and
 * they decide whether a lens-name tip is shown. Status updates come in through refreshStatus and
 * are posted to the cloud label's queue before updateStatus compares the value with the message's
 * lens index. Layout-size changes reapply the screen mode. Activation and share-cache callbacks
 * hop to the activity's UI thread before touching the image, so they may arrive from any thread.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MultiCameraMessageUtils;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;
import com.calverex.smart.video.weiget.imageview.ZoomableImageView;
import java.util.Map;

import kotlin.Unit;
import unnamed.Logger3;
import unnamed.MirrorRotateTransform;
import unnamed.Tracer;

/**
 * 图片播放器Fragment
 */
public class ImagePlayerFragment extends Fragment {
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
    private MirrorRotateTransform mediaPlayerListener;

    private ZoomableImageView imageView;
    /**
     * Label used as the guard and post target for status updates; while it is null, refreshStatus
     * and updateStatus do nothing.
     */
    private TextView cloudLabel;

    /**
     * Container callback for previous/next navigation; it must be assigned before either click
     * handler runs, because neither handler checks it for null.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;

    /**
     * Activation flag written by setActive. It is volatile so that a write made from a non-UI
     * thread is visible to code that later runs on the UI thread.
     */
    private volatile boolean active2;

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
            getActivity().runOnUiThread(() -> loadFullImage(imageUrl, cacheKey));
        } else {
            Logger3.c("ImagePlayerFragment", "Activity is null, cannot share image");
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
        handleViewClick();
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

}
