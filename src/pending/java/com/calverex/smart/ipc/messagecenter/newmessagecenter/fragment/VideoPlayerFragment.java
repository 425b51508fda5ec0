/*
 * Hosts the message-center video player. It keeps the player views and playback state in fields
 * and sends every player operation through the MediaPlayerController held in presenter.
 * Camera-view and multi-camera callbacks flow into the presenter: a newly created view is
 * registered as an IOTC listener and then the presenter is resumed, and layout changes are turned
 * into a host screen-mode code. Playback speeds are mapped to player speed codes, and on/off
 * commands are moved onto the UI thread before they reach the presenter. Almost every path checks
 * presenter for null first, so presenter must be set before any view callback fires, or that
 * callback does nothing.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.multicameraV2.UiConfig;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.middleware.widget.ThingMultiCameraBean;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import unnamed.Logger3;
import unnamed.MediaPlayerController;
import unnamed.Tracer;

public class VideoPlayerFragment extends Fragment implements 
        IMessageCenterVideoPlayView, VideoScreenModeBridge, 
        SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Log tag used by the Logger3 calls in applyPlaybackSpeed.
     */
    private static final String TAG = "VideoPlayerFragment";

    private CloudProgressView cloudProgressView;
    private SmartImageQualityViewAssist imageQualityAssist;
    private String deviceId;
    /**
     * Controller for the player that this fragment drives. The callbacks and helpers here check it
     * for null and skip their work when it is missing, so setting it late silently drops earlier
     * view events and commands.
     */
    private MediaPlayerController presenter;
    private String deviceId2;
    private CameraMessageBean messageBean;
    private View rootView;
    private ThingCameraView cameraView;
    private ThingMultiCameraViewV2 multiCameraView;
    private ThingVideoSplitInfo splitInfo;
    private ImageView coverImage;
    private ImageView cloudIcon;
    private ImageView closeButton;
    private ImageView fullscreenButton;
    private Handler handler;
    private LoadingImageView loadingView;
    private ImageView playButton;
    private NewVideoPlayerController playerController;
    private View bottomBar;
    private ImageView backIcon;
    private ImageView iconView;
    private Runnable pendingTask;
    private View overlayView;
    private View controlBar;
    private View controlBar2;
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private ImageButton firstButton;
    private ImageButton secondButton;
    private ImageButton thirdButton;
    private VideoTrialBannerView trialBanner;
    private TextView speedText;
    private LinearLayout containerLayout;
    
    private boolean isLoading = false;
    private int currentIndex = 0;
    /**
     * Listeners already handed to the presenter through registerListener. Duplicates are kept out
     * with List.contains, which compares by equals, so a listener appears at most once here.
     */
    private final List<IRegistorIOTCListener> listenerList = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private boolean canSeek = true;
    private boolean hasReportedStart = false;
    private String deviceId3 = "";
    private String cameraId = "";
    private String fileId = "";
    private int displayMode = 0;
    private int duration = 0;
    private int progress = 0;
    private boolean isMessageMode = false;
    private boolean isAttached = false;
    private boolean isFullscreen = false;
    private boolean isLive = false;
    private boolean isPaused = false;
    private long lastTimestamp = 0;
    
    private float playbackSpeed = 1.0f;
    private int speedIndex = 0;
    /**
     * applyPlaybackSpeed compares against these speed constants with exact float equality, so only
     * these exact values select a specific code, and any other value falls back to code 1.
     */
    private static final float SPEED_VALUE_1X = 1.0f;
    private static final float SPEED_VALUE_2X = 2.0f;
    /**
     * Despite its name, this constant holds 7.0f, and applyPlaybackSpeed maps that value to speed
     * code 7.
     */
    private static final float SPEED_VALUE_4X = 7.0f;
    
    private boolean isAnimating = false;
    private boolean controlsShown = false;
    private boolean isLongScreen = false;
    private boolean isBound = false;
    private boolean hideIcons = false;
    private boolean isAutoPlay = true;
    private int errorCount = 0;
    private boolean isHandled = false;

    /**
     * Receives camera-view events. onCreated is the point where a created view gets attached to
     * the presenter as an IOTC listener.
     */
    private final AbsVideoViewCallback videoViewCallback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            // Both conditions must hold: with no presenter, or with a created object that is not
            // an IRegistorIOTCListener, nothing is registered and the presenter is not resumed.
            if (presenter != null && o instanceof IRegistorIOTCListener) {
                registerListener((IRegistorIOTCListener) o);
                // Resume comes after registerListener, so the listener is already attached to the
                // presenter when it resumes.
                presenter.onResume();
            }
        }

        @Override
        public void videoViewClick() {
            // Click handling is delegated to onVideoViewClicked; nothing else in this callback
            // touches playback state.
            onVideoViewClicked();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
        }
    };
    
    /**
     * Receives multi-camera view events. Of its methods, only onLayoutStatusChanged changes
     * fragment or host state.
     */
    private final ThingMultiCameraViewV2.MultiCameraViewCallback multiCameraCallback =
            new ThingMultiCameraViewV2.MultiCameraViewCallback() {
                @Override
                public void onLocalizerViewLocated(String deviceId, String cameraViewId) {
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                }
    
                @Override
                public void onVideoSelect(ThingMultiCameraBean video) {
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                }
    
                @Override
                public void onLayoutStatusChanged(UiConfig uiConfig) {
                    // A null config or a null screen mode skips the whole update, so the host's
                    // screen mode and the multi-camera layout stay as they were.
                    if (uiConfig != null && uiConfig.getScreenMode() != null) {
                        // Order matters here: the orientation listener is enabled first, then the
                        // mode code goes to the host, then the multi-camera layout is rebuilt for
                        // the same ScreenMode, and dispatchOrientationChange runs last, after both
                        // updates.
                        enableOrientationListener();
                        ScreenMode screenMode = uiConfig.getScreenMode();
                        // screenModeHost() may return null; in that case only the local layout is
                        // rebuilt and the host is never told the new code.
                        ScreenModeHost host = screenModeHost();
                        if (host != null) {
                            host.setScreenMode(screenMode.getCode());
                        }
                        // The same ScreenMode object whose code was sent to the host drives
                        // initMultiCamera, so the host and the local layout agree on the mode.
                        initMultiCamera(screenMode);
                        dispatchOrientationChange();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                    } else {
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.mark();
                        Tracer.markAt(0);
                        Tracer.markAt(0);
                        Tracer.mark();
                    }
                }
                
                @Override
                public void onSwipeAtVideoIndex(int from, int to, int size) {
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markAt(0);
                    Tracer.mark();
                    Tracer.markAt(0);
                }
            };

    /**
     * Flag for whether the view is ready to use.
     */
    private boolean isViewReady = false;

    // Maps the requested playback speed to the player's speed code.
    private void applyPlaybackSpeed(float speed) {
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        // With no presenter the method returns before any mapping or logging, so the requested
        // speed is neither converted nor sent.
        if (presenter == null) {
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            Tracer.markAt(0);
            return;
        }
        
        int actualSpeed;
        // Worked mapping: 1.0f gives code 1, 2.0f gives code 3, 7.0f gives code 7. Anything else,
        // for example 1.5f, gives code 1 and logs a warning. Because the comparison is exact, a
        // value such as 2.0000001f also falls to the default.
        if (speed == SPEED_VALUE_1X) {
            actualSpeed = 1;
        } else if (speed == SPEED_VALUE_2X) {
            actualSpeed = 3;
        } else if (speed == SPEED_VALUE_4X) {
            actualSpeed = 7;
        } else {
            actualSpeed = 1;
            Logger3.warn(TAG, "applyPlaybackSpeed - unsupported speed: " + speed + ", using 1x");
        }
        
        // The log shows both the requested float and the integer code chosen above, which helps
        // trace a mismatch between the two.
        Logger3.info(TAG, "applyPlaybackSpeed - actualSpeed: " + speed + ", speedValue: " + actualSpeed);
        
        // The code is sent to the player only while presenter reports that it is playing;
        // otherwise this method only writes a log line and sends nothing to the presenter.
        if (presenter.isPlaying()) {
            presenter.setPlaySpeed(actualSpeed);
        } else {
            Logger3.info(TAG, "applyPlaybackSpeed - video not playing, speed will be applied on next play");
        }
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Hands a status string and flag to onPlayerCommand on the UI thread. The arguments arrive as
     * (str, z) but are passed as (z, str). With no attached activity the update is dropped, not
     * queued.
     */
    private void postStatusToUi(String str, boolean z) {
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread runs the lambda at once if the caller is already on the UI thread, and
        // posts it otherwise.
        getActivity().runOnUiThread(() -> onPlayerCommand(z, str));
    }

    /**
     * The previous, next and capture buttons are always switched together, so one flag sets all
     * three to the same enabled state.
     */
    private void refreshControls(boolean enabled) {
        setPrevButtonEnabled(enabled);
        setNextButtonEnabled(enabled);
        setCaptureButtonEnabled(enabled);
    }

    /**
     * Gives the image-quality helper the presenter's cloud video. Nothing is bound when the
     * helper, the presenter or the cloud video returned by getCloudVideo is null.
     */
    private void bindCloudVideoToAssist() {
        if (imageQualityAssist != null && presenter != null) {
            IThingCloudVideo cloudVideo = presenter.getCloudVideo();
            if (cloudVideo != null) {
                imageQualityAssist.bindCloudVideo(cloudVideo);
            }
        }
    }

    /**
     * Applies an on or off command to the presenter: z true calls applyCommandOn and false calls
     * applyCommandOff, both with first argument 0 and the given string.
     */
    private void sendPlayerCommand(boolean z, String str) {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        // Checked when the command actually runs, not when it was posted, so a command that
        // arrives after the fragment is detached or after presenter is cleared is skipped.
        if (isAdded() && presenter != null) {
            if (z) {
                presenter.applyCommandOn(0, str);
            } else {
                presenter.applyCommandOff(0, str);
            }
        }
    }

    /**
     * Attaches a camera-view listener to the presenter and records it. A null listener or a
     * missing presenter returns early, with nothing registered or recorded.
     */
    private void registerListener(IRegistorIOTCListener listener) {
        if (listener == null || presenter == null) {
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            return;
        }
        // addIOTCListener is called on every invocation, even when the listener is already in
        // listenerList; only the local list removes duplicates.
        presenter.addIOTCListener(listener);
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
    }

    /**
     * Moves a player command onto the UI thread; sendPlayerCommand then does the presenter and
     * isAdded checks there. With no activity the command is dropped without being sent.
     */
    private void postCommandToUi(String str, boolean z) {
        if (getActivity() == null) {
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.markAt(0);
            Tracer.mark();
            Tracer.mark();
            return;
        }
        // The (str, z) parameters are passed on as (z, str); a change to either signature must
        // keep that order in line.
        getActivity().runOnUiThread(() -> sendPlayerCommand(z, str));
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Binds a click listener that runs the given action through runOnClick with the clicked view.
     * A null view leaves nothing bound and the action is never wired.
     */
    private void setClickAction(View view, Runnable action) {
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        if (view != null) {
            view.setOnClickListener(v -> runOnClick(action, v));
        }
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Builds a JSON string of index and name pairs from a map. It returns null for a null or empty
     * map, and also when every entry is filtered out.
     */
    private String buildNamesJson(Map<Integer, String> names) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        JSONArray lenNames = new JSONArray();
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            Integer idx = e.getKey();
            String n = e.getValue();
            // An entry is kept only when its key is a positive Integer and its name is non-empty;
            // a key of 0, a negative key, a null key, or a null or empty name skips the entry.
            if (idx == null || idx <= 0 || TextUtils.isEmpty(n)) continue;
            JSONObject item = new JSONObject();
            item.put("index", idx);
            item.put("name", n);
            // Entries are added in the map's iteration order. Example: {0:"A", 1:"B", 2:""} keeps
            // only index 1, giving an object whose lenNames array holds a single item with index 1
            // and name "B".
            lenNames.add(item);
        }
        if (lenNames.isEmpty()) {
            return null;
        }
        JSONObject root = new JSONObject();
        // The array is wrapped under the key lenNames and serialized with fastjson's toJSONString.
        root.put("lenNames", lenNames);
        return root.toJSONString();
    }

    private static void ignoreFlag(boolean flag) {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
    }

    /**
     * Enables or disables only playButton; the other controls are left as they are, and a null
     * playButton is tolerated.
     */
    private void setToolbarEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
    }
}
