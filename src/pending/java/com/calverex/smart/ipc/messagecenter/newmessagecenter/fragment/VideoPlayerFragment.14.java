/*
 * Plays a camera message's video inside the message center and ties that playback to the fragment
 * lifecycle. onCreateView inflates the layout and builds the player, and onViewCreated queries the
 * device's smart image quality ability and attaches to the screen-mode host. onDestroyView undoes
 * these steps in reverse. onPause and onResume share the resumePending flag, so only playback that
 * the lifecycle itself paused is resumed. Cache-change notifications for the matching device lead
 * to a single inference_play report, guarded by hasReportedStart. The presenter reports snapshot
 * results back through the view interface, and each result is shown as a toast.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.MediaPlayerController;
import unnamed.ResourceIds20;
import unnamed.SmartImageQualityScene;
import unnamed.Tracer;

/**
 * Acts as the presenter's view (snapshot results), as the screen-mode bridge (orientation queries)
 * and as a cache-change listener. Each role is undone in onDestroyView: the bridge is detached and
 * the listener is unregistered, so no callbacks arrive after the view is gone.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Device identifier for this player. When it is null or empty, onViewCreated skips the ability
     * query and every cache-change notification is ignored. Otherwise, only notifications whose id
     * equals it exactly are acted on.
     */
    private String deviceId2;

    /**
     * Also used as a plain View in playMessageHidingProgress to find the seek bar. While it is
     * null, that method skips hiding the seek bar but still starts playback.
     */
    private NewVideoPlayerController playerController;

    /**
     * Gates getOrientation: while this is false, the reported orientation is 0 no matter what
     * currentIndex holds.
     */
    private boolean isLoading = false;
    /**
     * Returned by getOrientation only while isLoading is true. For example, with isLoading true
     * and currentIndex 2 the bridge gets 2; with isLoading false it gets 0.
     */
    private int currentIndex = 0;
    private final List<TextView> textViews = new ArrayList<>();

    /**
     * Every lifecycle forward checks this for null first. When it is null, onPause, onResume and
     * onDestroyView skip all player steps, including the resumePending bookkeeping.
     */
    private MediaPlayerController presenter;
    private View rootView;
    private ThingMultiCameraViewV2 multiCameraView;
    /**
     * Once true, every later cache-change notification falls through to the end of the method
     * without reporting, which makes the inference_play event one-shot.
     */
    private boolean hasReportedStart = false;
    /**
     * Passed unchanged to both pauseWithMode and resumeWithMode, so a pause and its matching
     * resume always use the same mode.
     */
    private int displayMode = 0;
    /**
     * Cleared in onDestroyView so that a recreated view starts in the non-fullscreen state.
     */
    private boolean isFullscreen = false;
    /**
     * Set to true in onViewCreated, once the view exists and the bridge has been attached.
     */
    private boolean isLive = false;

    // 标记是否因为外界触发暂停
    private boolean resumePending = false;

    /**
     * Builds the view. rootView is stored before any helper runs, so each helper can reach the
     * inflated layout through the field.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Tracer.mark();
        Tracer.markLevel(0);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing true would add the view twice.
        rootView = inflater.inflate(LayoutRes3.fragment_video_player, container, false);

        // The setup helpers run in this fixed order, once per inflation. A recreated view repeats
        // all of them against the new rootView.
        setupViews();
        initPlayer();
        bindCloudVideoToAssist();
        bindClickListeners();
        setupHandlers();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // This same view is later torn down by onDestroyView, which also releases the player
        // objects bound to it.
        return rootView;
    }

    /**
     * Tears down in the reverse order of setup. The bridge comes off first, then the listener,
     * then the presenter, and the remaining resources last.
     */
    @Override
    public void onDestroyView() {
        // 解绑 bridge
        ScreenModeHost host = getScreenModeHost();
        // A missing host is tolerated here, just as onViewCreated tolerates it when attaching.
        // Attach and detach stay paired.
        if (host != null) {
            host.detachBridge(this);
        }
        super.onDestroyView();
        // Without this, onSmartImageQualityTTTCacheChanged could still be called for a fragment
        // whose view no longer exists.
        SmartImageQualityTTTCacheNotifier.unregister(this);
        // 停止播放
        if (presenter != null) {
            // Playback is stopped and pending listeners are cleared before presenter.onDestroy.
            // This way the presenter is destroyed with nothing left playing or waiting to call
            // back. All three steps are skipped when there is no presenter.
            stopVideo();
            clearPendingListeners();
            presenter.onDestroy();
        }
        // 释放资源
        releaseResources();
        // Nulling this makes onResume skip loadLensNames until a new multi-camera view is
        // assigned.
        multiCameraView = null;
        isFullscreen = false;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }

    @Override
    public void onPause() {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        super.onPause();
        // Runs even without a presenter, so a pending hide is never left to fire after the
        // fragment leaves the foreground.
        cancelPendingHide();

        if (presenter != null) {
            // The presenter hears about the pause before the playing check. resumePending is then
            // reset, so a true value left over from an earlier cycle cannot trigger a resume now.
            presenter.onPause();
            resumePending = false;

            // An idle or already-paused player is not marked. Example: if the user paused the
            // video and then switched apps, resumePending stays false and the video remains paused
            // on return.
            if (isPlaying()) {
                // 正常播放时才暂停，并标记 pending
                presenter.pauseWithMode(displayMode);
                resumePending = true;
            }
        }
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    @Override
    public void onResume() {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        super.onResume();

        if (presenter != null) {
            // presenter.onResume is always forwarded. The actual resume happens only when
            // resumePending is true, and the flag is cleared first so a second onResume does not
            // resume again.
            presenter.onResume();

            if (resumePending) {
                // 之前是因为 pause 触发的暂停，这时恢复
                resumePending = false;
                // shouldRestart is the negation of the idle check. A player still holding a paused
                // stream passes true, and a player that has gone idle passes false.
                boolean shouldRestart = !isPlayerIdle();
                presenter.resumeWithMode(shouldRestart, displayMode);
            }
        }

        // Lens names are reloaded on every resume while a multi-camera view is present. After
        // onDestroyView nulls that view, this step is skipped.
        if (multiCameraView != null) {
            loadLensNames();
        }
    }

    @Override
    public void onSmartImageQualityTTTCacheChanged(@NonNull String changedDeviceId) {
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // TextUtils.isEmpty also covers null, so deviceId2.equals cannot throw here. Once
        // hasReportedStart is true, every notification goes straight to the tail of the method.
        if (!hasReportedStart
                && !TextUtils.isEmpty(deviceId2)
                && deviceId2.equals(changedDeviceId)) {
            // The method returns without setting hasReportedStart, so a later notification for the
            // same device can still produce the report once playback has begun.
            if (!isPlaying()) {
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.markLevel(0);
                Tracer.mark();
                return;
            }
            // If the readiness check fails, the flag also stays false, which leaves the report
            // open for a later notification.
            if (isInferencePlayReady()) {
                // The flag is set before reporting, so any notification arriving afterwards skips
                // the report even if reporting triggers further callbacks.
                hasReportedStart = true;
                reportEvent("inference_play");
            }
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            return;
        }
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
    }

    @Override
    public void onSnapShootResult(boolean success, String str) {
        // getContext returns null once the fragment is detached. getString would then throw
        // IllegalStateException, so a late result is dropped silently.
        if (getContext() == null) {
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.markLevel(0);
            Tracer.mark();
            Tracer.mark();
            return;
        }

        // Picks the message by outcome: success true shows snap_success, and false shows
        // snap_failure.
        int resId = success ? ResourceIds20.snap_success : ResourceIds20.snap_failure;
        String message = getString(resId);
        // The toast uses the fragment's current context, which the guard above has confirmed is
        // non-null.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queries only when a device id is set. The store is keyed by deviceId2 and the IN_MESSAGE
        // scene, and the query result is handed to applyStaticFlag.
        if (!TextUtils.isEmpty(deviceId2)) {
            CameraAdvancedAbilityUtils.querySmartImageQualityAbility(
                    deviceId2,
                    new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE),
                    VideoPlayerFragment::applyStaticFlag);
        }
        isLive = true;
        // Registers this fragment with the host for screen-mode callbacks. When there is no host,
        // no bridge is attached, and onDestroyView's detach is skipped in the same way.
        final ScreenModeHost screenModeHost = getScreenModeHost();
        if(null != screenModeHost) {
            screenModeHost.attachBridge(this);
        }
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
    }

    @Override
    public int getOrientation() {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        if (!isLoading) {
            return 0;
        }
        return currentIndex;
    }

    // 隐藏进度条后从头播放该消息
    public void playMessageHidingProgress(CameraMessageBean bean) {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        // The controller is treated as a View to look up its seek bar. INVISIBLE hides the bar but
        // keeps its layout space, so the surrounding controls do not shift.
        View controllerView = this.playerController;
        if (controllerView != null) {
            ((SeekBar) controllerView.findViewById(IdRes2.seek_bar)).setVisibility(View.INVISIBLE);
        }
        // Playback starts whether or not the seek bar could be hidden, because a null controller
        // only skips the hiding step.
        playMessage(bean, 0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }
}
