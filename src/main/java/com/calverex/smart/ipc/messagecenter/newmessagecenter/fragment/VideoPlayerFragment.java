/*
 * Hosts the message-center video player. It keeps the player views and playback state in fields
 * and sends every player operation through the MediaPlayerController held in presenter.
 * Camera-view and multi-camera callbacks flow into the presenter: a newly created view is
 * registered as an IOTC listener and then the presenter is resumed, and layout changes are turned
 * into a host screen-mode code. Playback speeds are mapped to player speed codes, and on/off
 * commands are moved onto the UI thread before they reach the presenter. Almost every path checks
 * presenter for null first, so presenter must be set before any view callback fires, or that
 * callback does nothing.
 *
 * Runs a video-playback screen built as an Android fragment. It holds a multi-camera view, a row
 * of image buttons, a cover image and an overlay, plus a controller that can cancel a download.
 * Helpers add tappable text entries to a second control bar, enable or dim buttons, show the play
 * button against the overlay, and switch the camera view's screen mode using a code taken from a
 * host. They also measure the lowest visible edge of the camera views and turn a message bean's
 * extended parameters into an optional media-processing option. Most helpers null-check their view
 * fields, because each field stays null until assigned. addTextLine and getContentBottom do not
 * check, so controlBar2 and multiCameraView must be set before they run.
 *
 * 
 *
 * Drives a video player fragment for message-center clips: it owns the control overlays, a timed
 * auto-hide of those controls, a slide-out panel, the sound and mute state, and an optional
 * multi-camera view. The boolean fields are the shared state every method reads. isLoading stays
 * true only while a multi-camera view can be used, fullScreen and the portrait and landscape
 * checks pick which bars are shown, controlsShown and isLongScreen track what is on screen, and
 * isAutoPlay with playbackSpeed decide the sound. Taps go through refreshPanelState, which either
 * closes the panel or toggles the controls and restarts the hide timer. inflateMultiCameraView
 * must run before syncScreenMode or switchLayoutStyle can act, because both return early while
 * multiCameraView is null.
 *
 * Drives message-center video playback inside a Fragment: views are looked up under rootView, a
 * player controller is configured, and play/pause, mute and exit actions are routed through the
 * MediaPlayerController presenter. The presenter, messageBean, playbackSpeed, isAutoPlay and
 * displayMode are shared state read by those actions, and every presenter action returns early
 * while the presenter is null. rootView must be set before findViews, initPlayerController,
 * applyOrientation or initSmartImageQuality do anything useful. IOTC listeners collected in
 * listenerList are registered on the presenter later, once it exists. Orientation changes swap
 * top-bar buttons, the bottom bar height and the aspect-ratio layout, and smart image quality is
 * attached for the IN_MESSAGE scene with its purchase state queried asynchronously and applied on
 * the UI thread.
 *
 * Plays the video attached to a camera message inside a fragment, and switches its controls
 * between the idle and playing states. setupViews finds and wires the views under rootView.
 * initPlayer builds a MediaPlayerController for deviceId2 and gives it the camera view callback
 * and a MediaControl. startPlayback and exitPlayback then move the UI between playing and stopped.
 * The isLoading flag is set once in initViews2, from whether a valid split info exists, and
 * selects multi-camera behaviour in the view wiring, initPlayer and refreshLayoutIcons. Because
 * initPlayer null-checks cameraView and playerController, it attaches the callback and media
 * control only if setupViews has already found those views.
 *
 * Drives a video player screen hosted in a fragment. A capture action first requires a presenter
 * and storage permission, then either restarts playback from position 0 or runs an ability query
 * whose flag is posted to the UI. Two checks compare the host's screen mode with fixed values.
 * Speed selection maps a tag to a stored rate, an index and a shown multiplier, then passes that
 * choice, in a fixed order, to the quality assist, the running player, the speed label and the
 * panel. Control visibility comes from errorCount and hideIcons, and progress and speed text reach
 * the controller and label only when those references are set.
 *
 * Plays the video attached to a camera message inside the message center, and keeps the playback
 * mode, progress, pause flag and message identity in instance fields that the methods share.
 * startMessagePlay is the entry path. It records the message, refreshes the controls, shows
 * loading, makes the views visible, prepares the player, seeks, and then asks the presenter to
 * play from the same position. Helper methods convert loosely typed values to Boolean or Integer
 * and split the message's attachment link into a device part and a camera part. Other helpers
 * check through deviceId2 whether the device supports enhanced image quality and whether its cache
 * is enabled for the message scene.
 *
 * Plays a camera message's video in one of two modes: a device message video by index, or a cloud
 * file by id. Both modes hand the request to the presenter. Each play call first resets the shared
 * fields (displayMode, isMessageMode, fileId, progress, isPaused) so that they describe the newest
 * playback. The fragment also slides the control bar in and out, and asks a cloud camera created
 * through a located service for its storage URL config, with the reply arriving in a callback.
 *
 * A message-center video playback screen: it builds either a single camera view or a multi-lens
 * split view, drives a MediaPlayerController, shows a loading state, reports events and keeps the
 * long screen mode matched to the render height. initPlayerIfNeeded is the entry point for view
 * creation, and the isAttached flag makes it run once. If isLoading is set and both the split view
 * and the split info exist, it takes the split path through initVideoView. Otherwise it asks the
 * single camera view to create its own view. releaseResources tears down the player, the handler
 * and the progress view, and nulls each one so a repeat call does nothing.
 *
 * 
 *
 * Hosts the message-center video player: it sends seeks, stops and error recovery to a
 * media-player controller and keeps the progress, toolbar and screen-mode views in step. Seeks go
 * through seekProgress. It checks the id that the current mode needs, clamps the target to the
 * controller's maximum, then picks file, message or cloud playback from displayMode and
 * isMessageMode. Fields such as displayMode, fileId, deviceId3 and isLoading are read by several
 * methods, so they must hold their values before a seek or a full-screen query. The error state
 * binds a reload action that stops the current video and replays the stored message.
 *
 * Drives the on-screen state of a message-center video player in response to player callbacks,
 * lifecycle calls and orientation changes. Two controllers supply playback status: presenter
 * answers isPlaying, isPlayerIdle and pausePlayback, and playerController is reset in initUi and
 * queried by isControllerPlaying. onPlayerStateChanged is the main path. START and RESUME lead to
 * startPlayback, STOP leads to resetPlayControls, and every non-null state then passes the
 * presenter's playing flag to notifyFullScreenChanged. onCreate must run first: it reads the
 * device id and the seek flag from the arguments bundle and registers the fragment with
 * SmartImageQualityTTTCacheNotifier. Several callbacks take their argument and change no field, so
 * only the methods that touch fields or call the helpers change what the user sees.
 *
 * Plays a camera message's video inside the message center and ties that playback to the fragment
 * lifecycle. onCreateView inflates the layout and builds the player, and onViewCreated queries the
 * device's smart image quality ability and attaches to the screen-mode host. onDestroyView undoes
 * these steps in reverse. onPause and onResume share the resumePending flag, so only playback that
 * the lifecycle itself paused is resumed. Cache-change notifications for the matching device lead
 * to a single inference_play report, guarded by hasReportedStart. The presenter reports snapshot
 * results back through the view interface, and each result is shown as a toast.
 *
 * Shows and plays the video attached to a camera message, acting as the view that a
 * NewVideoPlayerController drives. playVideo checks that the fragment is live, then chooses a
 * cloud-message, cloud-file or plain-message playback path and matches the orientation to the
 * screen mode. The controller then calls back into this fragment to report progress, stop, show
 * toasts and show the download dialog. The player's events reach handlePlayerState through the
 * inner MediaControl class. Fields such as isLive, isLoading and isAttached are shared flags that
 * decide whether later calls take effect.
 * 
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.content.pm.ActivityInfo;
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
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import unnamed.DimenRes;
import unnamed.PermissionUtils;
import android.os.Bundle;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import unnamed.MediaTypeResolver;
import unnamed.ScreenModeUtils;
import unnamed.AnimationConstants;
import unnamed.SmartImageQualityScene;
import unnamed.DownloadType;
import android.view.ViewStub;
import com.calverex.smart.camera.uiview.view.ExpandableHorizontalScrollView;
import unnamed.ShareIntentHelper;
import unnamed.ViewIds;
import unnamed.IdRes2;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.sdk.bean.DeviceBean;
import android.widget.SeekBar;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLayoutIconResolver;
import com.calverex.smart.ipc.camera.ui.R;
import java.util.Locale;
import unnamed.EnhancedDeviceChecker;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import unnamed.NonceGenerator;
import unnamed.PlaybackDefaults;
import unnamed.ServiceLocator;
import java.util.UUID;
import unnamed.EventReporter;
import unnamed.ResourceIds20;
import android.widget.RelativeLayout;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.LensNameResolver;
import android.view.MotionEvent;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import android.view.LayoutInflater;
import android.widget.Toast;
import unnamed.LayoutRes3;
import android.content.res.Configuration;
import unnamed.CameraMessageUtils;

/**
 * Serves as the play view, screen-mode bridge and image-quality cache listener for its screen; the
 * helpers below only read and change the view and controller fields, so their behaviour depends on
 * which of those fields are assigned at call time.
 * 视频播放 Fragment
 * Video player fragment of the message center.
 * Implements the message-center play view, the screen-mode bridge and the image-quality cache
 * listener, so the presenter, the screen-mode logic and the quality notifier all call back into
 * this one fragment.
 * As a fragment it implements the message-center play-view contract and the screen-mode bridge,
 * and it listens for image-quality cache notifications; the fields below are mutated by the
 * playback path and must be read only after startMessagePlay has run for the current message.
 * 视频播放器Fragment
 * One instance serves as the play view, the screen mode bridge and the image quality cache
 * listener, so all three roles share the view fields and flags below.
 * Fragment that plays a message-center video through the presenter and rearranges its camera and
 * player views whenever the screen mode changes. It also acts as the play-view, screen-mode bridge
 * and image-quality cache listener.
 * Implements the message-center play view, the screen-mode bridge and the image-quality cache
 * listener. Other components drive it through those interfaces and the public setters, since all
 * of its state is private.
 * A Fragment that serves three roles: the message-center video play view, the screen-mode bridge,
 * and the image-quality cache listener. Its fields hold the view state that the callbacks below
 * read and change.
 * Acts as the presenter's view (snapshot results), as the screen-mode bridge (orientation queries)
 * and as a cache-change listener. Each role is undone in onDestroyView: the bridge is detached and
 * the listener is unregistered, so no callbacks arrive after the view is gone.
 */
public class VideoPlayerFragment extends Fragment implements 
        IMessageCenterVideoPlayView, VideoScreenModeBridge, 
        SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Log tag used by the Logger3 calls in applyPlaybackSpeed.
     */
    private static final String TAG = "VideoPlayerFragment";

    private CloudProgressView cloudProgressView;
    /**
     * Told by selectPlaybackSpeed whether a rate other than 1.0 is active; may be null, and then
     * that notice is skipped.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Session id that reportEvent attaches to every event; playVideo clears it for each new clip.
     */
    private String deviceId;
    /**
     * Controller for the player that this fragment drives. The callbacks and helpers here check it
     * for null and skip their work when it is missing, so setting it late silently drops earlier
     * view events and commands.
     */
    private MediaPlayerController presenter;
    /**
     * Key passed to DownloadType.fromValue by resolveTitle when ShareIntentHelper is not enabled.
     */
    private String deviceId2;
	/**
	 * Message whose details startPlayback shows through showMessageInfo once playback begins.
	 */
	private CameraMessageBean messageBean;

    // 布局 视图
    private View rootView;
    /**
     * Generic camera view reference. After a successful multi-camera inflation it points at the
     * same object as multiCameraView.
     */
    private ThingCameraView cameraView;
    /**
     * The multi-camera view that refreshLayout, applyScreenMode and getContentBottom work on; only
     * getContentBottom requires it to be non-null.
     */
    private ThingMultiCameraViewV2 multiCameraView;
	/**
	 * Result of getValidSplitInfo; a non-null value is what puts the fragment into multi-camera
	 * mode.
	 */
	private ThingVideoSplitInfo splitInfo;
    private ImageView coverImage;
    private ImageView cloudIcon;
    private ImageView closeButton;
    private ImageView fullscreenButton;

    /**
     * The handler and the task it schedules go together: cancelPendingHide can remove the task
     * only when both are set.
     */
    private Handler handler;
    /**
     * May be null; hideLoading checks for null before touching it, so hiding is a no-op until the
     * view exists.
     */
    private LoadingImageView loadingView;
    /**
     * The play button, whose visibility setOverlayVisibility sets directly and mirrors inversely
     * onto overlayView.
     */
    private ImageView playButton;
    /**
     * Looked up in initPlayerController and set to player mode 0 there.
     */
    private NewVideoPlayerController playerController;

    // 底部容器
    private View bottomBar;
    private ImageView backIcon;
    private ImageView iconView;
    /**
     * Task posted with HIDE_DELAY_MS by scheduleHideControls. Every scheduling path calls
     * cancelPendingHide before posting, so callers never have to cancel it first.
     */
    private Runnable pendingTask;
    /**
     * Shown when the play button is not visible and hidden when it is, as set by
     * setOverlayVisibility.
     */
    private View overlayView;

    //UI Views
    private View controlBar;


    /**
     * Receives the TextViews created by addTextLine, which does not null-check it, so it must be
     * assigned before any entry is added.
     */
    private LinearLayout controlBar2;
    /**
     * setPrevButtonEnabled enables and dims this button.
     */
    private ImageButton firstButton;
    private ImageButton secondButton;
    private ImageButton thirdButton;
    private VideoTrialBannerView trialBanner;

    /**
     * Label that updateSpeedText writes the multiplier text into; while it is null, speed label
     * updates do nothing.
     */
    private TextView speedText;
    private LinearLayout containerLayout;

    /**
     * Together with isLongScreen, this picks which branch showControls, showOverlayControls and
     * hideControls take; restoreMultiCameraView does nothing while it is false.
     */
    private boolean isLoading = false;
    /**
     * Holds the last positive render height seen by syncLongModeWithRenderHeight, despite its
     * name. Starting at 0 means the first positive height always counts as a change.
     */
    private int currentIndex = 0;
    /**
     * Listeners already handed to the presenter through registerListener. Duplicates are kept out
     * with List.contains, which compares by equals, so a listener appears at most once here.
     */
    private final List<IRegistorIOTCListener> listenerList = new ArrayList<>();

    /**
     * Holds every TextView made by addTextLine, in the order they were created, which is the same
     * order they were appended to controlBar2; index i here is the i-th entry added to that bar.
     */
    private final List<TextView> textViews = new ArrayList<>();

    // 功能标志
    private boolean canSeek = true;
	/**
	 * Once set, startPlayback does not send the inference_play event again while the flag stays
	 * true.
	 */
	private boolean hasReportedStart = false;

    /**
     * These start as empty strings so the TextUtils.isEmpty checks in loadMedia skip a mode whose
     * id was never set.
     */
    private String deviceId3 = "";
    /**
     * Holds the part of the attachment link after its last '@'; it is empty when the link has no
     * '@' or ends with one.
     */
    private String cameraId = "";
    // 消息ID
    private String fileId = "";

    /**
     * loadMedia reads 2 as file playback, 0 as device playback and 1 as processed-video playback;
     * any other value makes loadMedia do nothing beyond recording the download type.
     */
    private int displayMode = 0;
    private int duration = 0;
    /**
     * Last start position handed to the player and presenter by startMessagePlay.
     */
    private int progress = 0;
    /**
     * Set to true whenever a message video starts; nothing shown here resets it.
     */
    private boolean isMessageMode = false;
    /**
     * Set only after the views are created, so later calls to initPlayerIfNeeded skip creation
     * entirely.
     */
    private boolean isAttached = false;
    /**
     * Set to true by initVideoView once the split views exist.
     */
    private boolean isFullscreen = false;
    /**
     * Set to true in onViewCreated, once the view exists and the bridge has been attached.
     */
    private boolean isLive = false;
    /**
     * handlePlayerState sets this on PAUSE and clears it on PLAY; while it is true, showControls
     * returns without touching any view.
     */
    private boolean isPaused = false;
    /**
     * Wall-clock time of the last progress-bar update, used to throttle updatePlayProgress.
     */
    private long lastTimestamp = 0;
    /**
     * updateQualityText maps this to a label: 7.0f gives "4x", 2.0f gives "2x", and every other
     * value falls back to "1x".
     */
    private float playbackSpeed = 1.0f;
    /**
     * Position of the chosen speed, written only by selectPlaybackSpeed: 0 for the default branch,
     * 1 for "2x", 2 for "4x".
     */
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
    /**
     * True only between the start and end callbacks of the current control bar animation.
     */
    private boolean isAnimating = false;
    /**
     * Whether the overlay controls are currently shown. The auto-hide timer is only posted while
     * this is true and the video is playing.
     */
    private boolean controlsShown = false;
    /**
     * True while the slide-out panel is open. hidePanel clears it after animating the panel away,
     * and refreshPanelState checks it first so a tap closes the panel instead of toggling the
     * controls.
     */
    private boolean isLongScreen = false;

    /**
     * Combined with isAutoPlay in startMessagePlay: with the defaults (false, true) playback is
     * never in preview mode, and only bound with autoplay off gives preview.
     */
    private boolean isBound = false;
    /**
     * When true, forces the back and close icons to GONE whatever visibility errorCount gives the
     * control bar.
     */
    private boolean hideIcons = false;
    /**
     * Together with playbackSpeed, this decides sound in updateFullscreenState: sound is on only
     * when this is false and the speed is exactly 1.0.
     */
    private boolean isAutoPlay = true;
    /**
     * Compared against 1 in updateControlVisibility, so values 0 and 1 keep the control bar gone
     * and 2 or more show it.
     */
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
            VideoPlayerFragment.this.onVideoViewClicked();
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
                        ScreenModeHost host = getScreenModeHost();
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

    /**
     * Builds one text entry, styles it, wires its click to applyPlayerView with the entry's own
     * text, and appends it to both controlBar2 and textViews; controlBar2 must already be assigned
     * or the addView call throws.
     */
    private void addTextLine(String text, boolean isPlayable) {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        // The TextView takes the fragment's current context, so this must run while the fragment
        // is attached; otherwise getContext() gives null.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Playable entries get "#FF592A" and all others white; parseColor accepts these literal
        // "#RRGGBB" forms, so the call cannot fail on them.
        textView.setTextColor(Color.parseColor(isPlayable ? "#FF592A" : "#FFFFFF"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // getDimension returns a float already scaled to pixels, and the cast truncates it, so a
        // 7.9 px margin becomes 7; the same margin goes on all four sides.
        int margin = (int) getResources().getDimension(DimenRes.margin);
        layoutParams.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(layoutParams);
        // Horizontal and vertical padding are read separately, so left/right and top/bottom can
        // differ, and each value is truncated to whole pixels like the margin.
        int paddingHorizontal = (int) getResources().getDimension(DimenRes.padding_horizontal);
        int paddingVertical = (int) getResources().getDimension(DimenRes.padding_vertical);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The unit is pixels because getDimension has already applied density scaling; passing the
        // same value as SP would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.text_size)); // Set text size in pixels
        textView.setGravity(Gravity.CENTER);

        // The lambda keeps this entry's text, so each entry reports its own label and the tapped
        // view to applyPlayerView, whatever order the entries were added in.
        textView.setOnClickListener(v -> applyPlayerView(text, v));
        // Adding to the bar before recording in textViews keeps both in the same order; if the bar
        // throws, the list is not changed.
        controlBar2.addView(textView);
        textViews.add(textView);
    }

    /**
     * Sets the image only when the view exists, so it is harmless to call before views are bound
     * or after they are cleared.
     */
    private void setImageRes(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * Null-tolerant wrapper for setVisibility; a null view is silently skipped, so callers need no
     * check of their own.
     */
    private void setViewVisibility(View view, int visibility) {
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Forwards cancellation to the controller only when it exists; with no controller the call
     * does nothing and reports nothing.
     */
    private void cancelDownload() {
        if (presenter != null) {
            presenter.cancelDownload();
        }
    }

    /**
     * Removes pendingTask from the handler's queue if it has not run yet; the field itself stays
     * set, so calling this twice is harmless and a later post of the same task still works.
     */
    private void cancelPendingHide() {
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Runs the given task right away on the calling thread; the view argument is accepted but
     * never read.
     */
    private static void runOnClick(Runnable runnable, View view) {
        runnable.run();
    }

    /**
     * Asks the multi-camera view to lay itself out again, and does nothing before that view is
     * assigned.
     */
    private void refreshLayout() {
        if (multiCameraView != null) {
            multiCameraView.applyLayout();
        }
    }

    /**
     * Picks the screen-mode code from the host when there is one, and otherwise uses the SHORT
     * mode's code, then applies it to the multi-camera view.
     */
    private void applyScreenMode() {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        // Without a camera view there is nothing to switch, so the method returns before even
        // asking for the host.
        if (multiCameraView == null) {
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            return;
        }
        ScreenModeHost host = getScreenModeHost();
        // Example: with a host present its getScreenModeCode() result is used as is; with
        // getScreenModeHost() returning null, ScreenMode.SHORT.getCode() is used, so a mode is
        // always applied once the view exists.
        int code = host != null ? host.getScreenMode() : ScreenMode.SHORT.getCode();
        multiCameraView.switchScreenMode(code);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
    }

    /**
     * The play button and the overlay are driven in opposite directions: the button takes the
     * given visibility, and the overlay is hidden only when the button is shown.
     */
    private void setOverlayVisibility(int visibility) {
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
        if (overlayView != null) {
            // Example: VISIBLE gives the overlay GONE; INVISIBLE or GONE gives the overlay
            // VISIBLE, so an invisible button still brings the overlay up.
            overlayView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Enables or disables firstButton and dims it to 30% alpha when disabled, restoring full alpha
     * when enabled; nothing happens while the button is null.
     */
    private void setPrevButtonEnabled(boolean enabled) {
        if (firstButton != null) {
            firstButton.setEnabled(enabled);
            if (!enabled) {
                firstButton.setAlpha(0.3F);
            } else {
                firstButton.setAlpha(1.0F);
            }
        }
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
    }

    /**
     * Applies the same enable-and-dim rule to muteButton, with 0.3 alpha when disabled and 1.0
     * when enabled.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (muteButton != null) {
            muteButton.setEnabled(enabled);
            if (!enabled) {
                muteButton.setAlpha(0.3F);
            } else {
                muteButton.setAlpha(1.0F);
            }
        }
        Tracer.record(0);
    }

    /**
     * Applies the same enable-and-dim rule to thirdButton; a null button leaves nothing to change.
     */
    private void setCaptureButtonEnabled(boolean enabled) {
        if (thirdButton != null) {
            thirdButton.setEnabled(enabled);
            if (!enabled) {
                thirdButton.setAlpha(0.3F);
            } else {
                thirdButton.setAlpha(1.0F);
            }
        }
    }

    /**
     * Returns the largest bottom edge, in pixels within each view's parent, among the camera views
     * that are attached and not GONE; multiCameraView is used without a null check, so it must be
     * assigned first.
     */
    private int getContentBottom() {
        List<View> views = multiCameraView.createdViews();
        // A null list means no views were created, and this is reported as 0, the same as a list
        // with no countable views.
        if (views == null) {
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            return 0;
        }
        // Starting at 0 means that if every view is skipped, or every bottom is negative, the
        // result is 0.
        int contentBottom = 0;
        for (View view : views) {
            // Null views, detached views and GONE views take no layout space here and are skipped;
            // INVISIBLE views still occupy space and are counted.
            if (view == null || view.getParent() == null || view.getVisibility() == View.GONE) {
                continue;
            }
            // Example: bottoms 300, 620 (GONE) and 540 give max(0, 300) = 300, then 540, so the
            // result is 540.
            contentBottom = Math.max(contentBottom, view.getBottom());
        }
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        return contentBottom;
    }

    /**
     * Asks PermissionUtils for WRITE_EXTERNAL_STORAGE with request code 10 and returns its boolean
     * unchanged; a result for this request would arrive under that same code.
     */
    private boolean requestStoragePermission() {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        return PermissionUtils.checkAndRequest(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 10);
    }

    /**
     * Builds a processing option from the bean's extended parameters; it returns null when the
     * bean is null, when there are no parameters, or when none of the recognised keys gives a
     * usable value.
     */
    @Nullable
    private MediaProcessOption buildProcessOption(@Nullable CameraMessageBean bean) {
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        if (bean == null) {
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            return null;
        }
        Map<String, Object> extendParams = bean.getExtendParams();
        // A null map and an empty map are treated alike, since neither can supply a recognised
        // key.
        if (extendParams == null || extendParams.isEmpty()) {
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            return null;
        }
        // The option starts with its own defaults, and only keys that pass their checks overwrite
        // fields; hasValue records whether any did.
        MediaProcessOption option = new MediaProcessOption();
        boolean hasValue = false;
        Integer targetWidth = toInteger(extendParams.get("targetWidth"));
        // Widths must be positive: a missing, unparsable, zero or negative value leaves the
        // default width and does not count toward hasValue.
        if (targetWidth != null && targetWidth > 0) {
            option.targetWidth = targetWidth;
            hasValue = true;
        }
        Integer targetHeight = toInteger(extendParams.get("targetHeight"));
        // Heights follow the same rule as widths, so {"targetWidth": 1280, "targetHeight": 0} sets
        // only the width but still returns an option.
        if (targetHeight != null && targetHeight > 0) {
            option.targetHeight = targetHeight;
            hasValue = true;
        }
        Integer rotation = toInteger(extendParams.get("rotation"));
        // Rotation has no range check, so 0 and negative values are copied as given and count as a
        // value.
        if (rotation != null) {
            option.rotation = rotation;
            hasValue = true;
        }
        Boolean useFirstVideoResolution = toBoolean(extendParams.get("useFirstVideoResolution"));
        // Either boolean value counts, so an explicit false still makes the option non-null.
        if (useFirstVideoResolution != null) {
            option.useFirstVideoResolution = useFirstVideoResolution;
            hasValue = true;
        }
        // Example: with only {"targetHeight": -5} nothing is set, hasValue stays false and the
        // result is null; with {"rotation": 90} the result is an option whose only changed field
        // is rotation.
        MediaProcessOption result = hasValue ? option : null;
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        return result;
    }
    /**
     * Layout-switch button used in landscape; refreshLayoutIcons shows it only when another
     * multi-camera layout is available.
     */
    private ImageView layoutButtonTwo;
    /**
     * setNextButtonEnabled enables and dims this button.
     */
    private ImageButton muteButton;

    // CONST
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * updateQualityText sets this to true and then refuses to run again; while it is true,
     * hideControls only reschedules hiding instead of hiding anything.
     */
    private boolean fullScreen = false;
    /**
     * Hidden in landscape and shown again in portrait by applyOrientation.
     */
    private View closeButton2;
    private ImageView imageView;

    /**
     * Each control is wired to a method reference, so these views must already be assigned when
     * this runs; a view still null at that point gets no action.
     */
    private void bindClickListeners() {
        setClickAction(playButton, this::togglePlayback);
        setClickAction(backIcon, this::exitPlayback);
        setClickAction(closeButton, this::onExitClick);
        setClickAction(thirdButton, this::loadMedia);
        setClickAction(muteButton, this::toggleMute);
        setClickAction(speedText, this::updateLayoutForMode);
        setClickAction(firstButton, this::captureSnapshot);
        setClickAction(closeButton2, this::onCloseClicked);
    }

    /**
     * Callers must handle null, because the lookup may find no host for this fragment.
     */
    @Nullable
    private ScreenModeHost getScreenModeHost() {
        return ScreenModeUtils.findHost(this);
    }

    /**
     * Posting to the multi-camera view defers updateScreenMode to a later pass of the UI message
     * queue rather than running it inline; nothing is posted when the view is null.
     */
    private void restoreMultiCameraView() {
        if (!isLoading) {
            return;
        }

        View host = multiCameraView;
        if (host != null) {
            host.post(this::syncScreenMode);
        }
    }

    private void showControls() {
        if (isPaused) {
            return;
        }
        controlsShown = true;
        // In the loading long-screen case the control bar is shown directly, skipping
        // updateControlVisibility and the trial-banner sync done on the normal path.
        if (isLoading && isLongScreen) {
            setViewVisibility(controlBar, View.VISIBLE);
            setViewVisibility(playerController, View.VISIBLE);
            setViewVisibility(bottomBar, View.VISIBLE);
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
            return;
        }
        updateControlVisibility();
        setViewVisibility(bottomBar, View.VISIBLE);
        setViewVisibility(playerController, View.VISIBLE);
        if (trialBanner != null) {
            trialBanner.syncWithToolbar(true);
        }
        MultiCameraLensNameVisibility.apply(multiCameraView, true);
    }

    /**
     * Only media types 100 and 104 can carry an attached video, and only the first entry is
     * returned; for example, type 104 with attachments {"a","b"} yields "a", while a null bean, an
     * empty array or any other type yields null.
     */
    private String getAttachVideoUrl(CameraMessageBean bean) {
        if (bean == null) return null;
        int mediaType = MediaTypeResolver.INSTANCE.resolveType(bean);
        if (mediaType != 100 && mediaType != 104) return null;
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0) {
            return bean.getAttachVideos()[0];
        }
        return null;
    }

    /**
     * The device id is stored under KEY_DEVICE_ID and the flag under "showImageQuality", so the
     * fragment keeps both when the system re-creates it from its arguments.
     */
    public static VideoPlayerFragment newInstance(String deviceId, boolean banner) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DEVICE_ID, deviceId);
        args.putBoolean("showImageQuality", banner);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Unlike showControls, this does not check isPaused, and the auto-hide timer is scheduled only
     * on the normal path while playback is running.
     */
    private void showOverlayControls() {
        if (isLoading && isLongScreen) {
            setViewVisibility(bottomBar, View.VISIBLE);
            setViewVisibility(playerController, View.VISIBLE);
            controlsShown = true;
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
            return;
        }
        setViewVisibility(controlBar, View.VISIBLE);
        setViewVisibility(bottomBar, View.VISIBLE);
        setViewVisibility(playerController, View.VISIBLE);
        controlsShown = true;
        MultiCameraLensNameVisibility.apply(multiCameraView, true);
        if (isPlaying()) {
            scheduleHideControls();
        }
    }

    /**
     * Player events are dropped while presenter is null, so state set here always has a presenter
     * behind it.
     */
    private void handlePlayerState(NewVideoPlayerController.PlayerState state, int progressValue) {
        if (presenter == null) return;
        switch (state) {
            case PAUSE:
                showPausedState();
                isPaused = true;
                break;
            case PROGRESS:
                progress = progressValue;
                updatePlayProgress(progressValue);
                break;
            case PLAY:
                isPaused = false;
                progress = progressValue;
                // PLAY both records the reported position and seeks to it, then reveals the
                // overlay, which in turn arms the auto-hide timer if playback is running.
                seekProgress(progressValue);
                showOverlayControls();
                break;
            default:
                break;
        }
    }

    /**
     * 通知父容器全屏状态变化。
     *
     * @param isFullscreen 是否处于全屏状态
     */
    private void notifyFullScreenChanged(boolean isFullscreen) {
        if (mOnClickEventListener != null) {
            mOnClickEventListener.onFullscreenChanged(isFullscreen);
        }
    }

    /**
     * This runs only once until fullScreen is cleared elsewhere: with playbackSpeed 2.0f it
     * cancels any pending hide, shows "2x", animates the speed panel, then sets fullScreen so
     * later calls return at the guard.
     */
    private void updateQualityText() {
        if (controlBar2 != null && !fullScreen) {
            cancelPendingHide();
            float s = playbackSpeed;
            String quality = s == 7.0f ? "4x" : s == 2.0f ? "2x" : "1x";
            onStatusText(quality);
            animateControlBar(AnimationConstants.SPEED_PANEL, 0);
            fullScreen = true;
        }
    }

    /**
     * While fullScreen is true the controls are not hidden; the hide is only pushed back by
     * rescheduling.
     */
    private void hideControls() {
        if (fullScreen) {
            scheduleHideControls();
            return;
        }
        controlsShown = false;
        setViewVisibility(controlBar, View.GONE);
        boolean landscape = isLandscapeScreenMode();
        // The bottom bar and player controller stay visible in two cases: portrait mode when not
        // loading, and loading in long-screen mode when not landscape; only the top control bar is
        // always hidden.
        if (!isLoading && (!isPortraitScreenMode() || landscape)) {
            setViewVisibility(bottomBar, View.GONE);
            setViewVisibility(playerController, View.GONE);
        } else if (isLoading && (!isLongScreen || landscape)) {
            setViewVisibility(bottomBar, View.GONE);
            setViewVisibility(playerController, View.GONE);
        }
        if (trialBanner != null) {
            trialBanner.syncWithToolbar(false);
        }
        hidePanel();
        cancelPendingHide();
        MultiCameraLensNameVisibility.apply(multiCameraView, false);
    }

    /**
     * The download type is recorded for deviceId2 on every call that has a presenter, even when no
     * mode matches and nothing plays.
     */
    private void loadMedia() {
        if (presenter == null) return;
        DownloadType.record(deviceId2);
        // In modes 2 and 0, cached media plays at once; otherwise the smart image quality check
        // runs first and its callback drives the UI update.
        if (displayMode == 2 && !TextUtils.isEmpty(fileId)) {
            if (isTTTCacheEnabled()) {
                presenter.playFile(fileId);
            } else {
                SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE);
                CameraAdvancedAbilityUtils.queryDeviceSrEnabled(deviceId2, store, this::updatePlayStateOnUi);
            }
        } else if (displayMode == 0 && !TextUtils.isEmpty(deviceId3)) {
            // The camera id is normalised so that a null value reaches playVideo and the status
            // callback as an empty string.
            String cam = TextUtils.isEmpty(cameraId) ? "" : cameraId;
            if (isTTTCacheEnabled()) {
                presenter.playVideo(deviceId3, cam);
            } else {
                SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE);
                CameraAdvancedAbilityUtils.queryDeviceSrEnabled(deviceId2, store, z -> postStatusToUi(cam, z));
            }
        } else if (displayMode == 1 && !TextUtils.isEmpty(fileId)) {
            MediaProcessOption option = buildProcessOption(messageBean);
            String name = getThumbnailName(messageBean);
            presenter.playProcessedVideo(fileId, name, option);
        }
    }

    /**
     * Wait before the queued pendingTask runs on the handler, in milliseconds: 4000 ms is four
     * seconds after scheduleHideControls posts it.
     */
    private static final long HIDE_DELAY_MS = 4000L;

    private String resolveTitle() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        // Gives DownloadType.DEFAULT whenever ShareIntentHelper.isEnabled() is true, and otherwise
        // derives the value from deviceId2.
        return ShareIntentHelper.isEnabled()
                ? DownloadType.DEFAULT
                : DownloadType.fromValue(deviceId2);
    }

    /**
     * Lays the overlay out for the state where the controller stays visible. It clears any pending
     * hide first, so nothing queued earlier can take the controls down again right after they are
     * shown.
     */
    private void updateControlsVisibility() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        // Cancelled first so that a timer posted under the previous layout cannot fire after this
        // re-layout.
        cancelPendingHide();

        // Top controls: always hidden in this render branch.
        setViewVisibility(controlBar, View.GONE);

        // Truth table for the bottom bar. With none of isLoading, portrait or landscape set, the
        // bar is GONE. With isLoading set, not full screen and not landscape, it becomes
        // INVISIBLE, keeping its space in the layout. In every other case its visibility is left
        // as it was. Example: isLoading false in portrait leaves the bar untouched.
        if (isLoading || isPortraitScreenMode() || isLandscapeScreenMode()) {
            if (isLoading && !fullScreen && !isLandscapeScreenMode()) {
                setViewVisibility(bottomBar, View.INVISIBLE);
            }
        } else {
            setViewVisibility(bottomBar, View.GONE);
        }

        setViewVisibility(playerController, View.VISIBLE);
        // Lens names are switched off on the multi-camera view whenever this layout is applied,
        // whatever state the bottom bar ends in.
        MultiCameraLensNameVisibility.apply(multiCameraView, false);
    }

    /**
     * Restarts the auto-hide countdown. It always clears the old task first, so after the call at
     * most the one task posted here is queued.
     */
    private void scheduleHideControls() {
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        cancelPendingHide();

        // Hiding applies in full-screen multi-camera mode, and in single-camera mode when not
        // portrait. Example: isLoading true with fullScreen false gives false, so the method only
        // cancels. isLoading false in landscape gives true.
        boolean shouldHide = (isLoading && fullScreen) || (!isLoading && !isPortraitScreenMode());
        if (shouldHide) {
            // Even when hiding applies, the task is only posted while playing with the controls
            // shown and a handler present. Otherwise the cancel above leaves no timer at all.
            if (isPlaying() && controlsShown && handler != null) {
                handler.postDelayed(pendingTask, HIDE_DELAY_MS);
            }
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
    }

    /**
     * Closes the slide-out panel and then decides what happens to the control timer, because the
     * panel being open may have stopped the countdown.
     */
    private void hidePanel() {
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        // Nothing to do when the panel container is missing or the panel is already closed, so
        // repeated calls are harmless.
        if (controlBar2 == null || !isLongScreen) {
            return;
        }
        animateControlBar(ViewIds.panel, View.GONE);
        // Cleared only after the animation is started, so the flag means "not open" from here on
        // for refreshPanelState.
        isLongScreen = false;
        // After closing, the countdown restarts only while playing with the controls visible.
        // Otherwise any pending hide is dropped so paused video keeps its controls.
        if (isPlaying() && controlsShown) {
            scheduleHideControls();
        } else {
            cancelPendingHide();
        }
    }

    private void onCloseClicked() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        // The button is hidden before the listener runs, so the listener sees it already GONE.
        setViewVisibility(closeButton2, View.GONE);
        if (mOnClickEventListener != null) {
            // The button itself is passed as the event source so a shared listener can tell which
            // control fired.
            mOnClickEventListener.onFeedbackClick(closeButton2);
        }
        // Applied last, after the listener has had its chance to react to the close.
        applyOrientation(2);
    }

    /**
     * Brings the multi-camera view's screen mode in line with the host's mode. It acts only in
     * multi-camera mode, with a view present and isAttached set.
     */
    private void syncScreenMode() {
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        if (isLoading && multiCameraView != null && isAttached) {
            ScreenModeHost screenHost = getScreenModeHost();
            // Without a host there is no target mode, so the view is left unchanged.
            if (screenHost == null) {
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.probe(0);
                Tracer.touch();
                return;
            }
            int targetMode = screenHost.getScreenMode();
            // Switching only on a difference avoids a redundant switchScreenMode call. Example:
            // host mode and current mode both equal gives no call.
            if (getScreenMode() != targetMode) {
                multiCameraView.switchScreenMode(targetMode);
            }
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            return;
        }
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
    }

    /**
     * Swaps the single-camera layout for a multi-camera view inflated from a ViewStub. Every
     * failure falls back to single-camera mode by clearing isLoading, with multiCameraView null on
     * the inflation failure paths.
     */
    private void inflateMultiCameraView() {
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        // Requires rootView to be set. The lookup of rootView would throw if it were still null.
        ViewStub stub = rootView.findViewById(IdRes2.multi_camera_stub);
        // A missing stub, for example because it was already inflated and replaced, means
        // single-camera mode.
        if (stub == null) {
            isLoading = false;
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        try {
            // A ViewStub removes itself from its parent when inflated, so a second inflate fails.
            // That failure is caught below and ends in the single-camera fallback.
            View inflated = stub.inflate();
            // The stub's layout must produce a ThingMultiCameraViewV2. Any other view type is
            // treated as failure and the inflated view is not used.
            if (inflated instanceof ThingMultiCameraViewV2) {
                multiCameraView = (ThingMultiCameraViewV2) inflated;
                // The generic camera reference is pointed at the multi-camera view, so code
                // driving cameraView now drives the multi-camera one.
                cameraView = multiCameraView;
                View singleViewLayout = rootView.findViewById(IdRes2.single_camera_layout);
                // The single-camera layout is hidden only if it exists, so both views are never
                // shown at once.
                if (singleViewLayout != null) {
                    singleViewLayout.setVisibility(View.GONE);
                }
            } else {
                isLoading = false;
                multiCameraView = null;
            }
        } catch (Throwable t) {
            Logger3.error("VideoPlayerFragment", "inflateMultiCameraView failed, fallback to single: " + t.getMessage());
            isLoading = false;
            multiCameraView = null;
        }
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
    }

    /**
     * Moves the multi-camera view to its next layout style and updates the icons. It returns at
     * once in single-camera mode.
     */
    private void switchLayoutStyle() {
        if (multiCameraView == null) {
            // 没有多摄像头视图时直接返回
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            return;
        }

        // 1. 获取下一个布局样式
        int nextStyle = multiCameraView.nextLayoutStyle();

        // 2. 只有当计算出的样式有效（非负）时才切换
        if (nextStyle >= 0) {
            // A negative value from nextLayoutStyle leaves the current style in place, yet the
            // icons below are still refreshed.
            multiCameraView.switchLayoutStyle(nextStyle);
        }

        // 3. 刷新按钮图标
        refreshLayoutIcons();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
    }

    /**
     * Derives sound and the mute icon from isAutoPlay and playbackSpeed, and changes the presenter
     * only when its current state differs.
     */
    private void updateFullscreenState() {
        if (presenter == null) {
            return;
        }
        // Example: isAutoPlay false at speed 1.0 gives soundEnabled true and muteIcon false. Speed
        // 2.0 gives soundEnabled false and muteIcon true. muteIcon is always the negation of
        // soundEnabled.
        boolean soundEnabled = !isAutoPlay && playbackSpeed == 1.0f;
        boolean muteIcon = playbackSpeed != 1.0f || isAutoPlay;
        // Read once so that enableSound or disableSound is only called on an actual change.
        boolean soundOn = presenter.isSoundOn();
        if (soundEnabled) {
            if (!soundOn) {
                presenter.enableSound();
            }
        } else if (soundOn) {
            presenter.disableSound();
        }
        // The icon is set even when the presenter's sound state did not change, keeping icon and
        // state in step.
        setMuteIcon(muteIcon);
    }

    /**
     * Looks up the control views from rootView and sets default states. The expandable scroll view
     * must exist in the layout, since it is used without a null check.
     */
    private void initViews() {
        ExpandableHorizontalScrollView expandableView = rootView.findViewById(IdRes2.expandable_scroll_view);
        expandableView.setExpandButton(rootView.findViewById(IdRes2.expand_button));

        firstButton = rootView.findViewById(IdRes2.first_button);
        muteButton = rootView.findViewById(IdRes2.mute_button);
        speedText = rootView.findViewById(IdRes2.speed_text);
        thirdButton = rootView.findViewById(IdRes2.third_button);
        closeButton2 = rootView.findViewById(IdRes2.close_button);
        bottomBar = rootView.findViewById(IdRes2.bottom_bar);

        // Default status
        setMuteIcon(true);
        isAutoPlay = true;
        setupSpeedButtons();
        initSmartImageQuality();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
    }

    /**
     * Resets the host's screen mode, rebinds the mode icon, and in single-camera portrait makes
     * the controller and bottom bar visible again.
     */
    private void restoreControls() {
        ScreenModeHost screenHost = getScreenModeHost();
        if (screenHost != null) {
            screenHost.exitFullScreen();
        }
        bindScreenModeIcon();
        // In multi-camera mode or outside portrait, the bars are left as they are.
        if (!isLoading) {
            if (isPortraitScreenMode()) {
                setViewVisibility(playerController, View.VISIBLE);
                setViewVisibility(bottomBar, View.VISIBLE);
            }
        }
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
    }

    /**
     * Handles a tap on the player. An open panel takes priority and is only closed. Otherwise the
     * controls toggle.
     */
    private void refreshPanelState() {
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
        Tracer.touch();
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.probe(0);
        // With the panel open the tap just closes it, and hidePanel itself decides whether the
        // hide timer restarts.
        if (isLongScreen) {
            hidePanel();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.probe(0);
            Tracer.probe(0);
            Tracer.touch();
            return;
        }
        // Hiding does not touch the timer here. Showing restarts the countdown only while the
        // video is playing, so paused video keeps its controls on screen.
        if (controlsShown) {
            hideControls();
        } else {
            showControls();
            if (isPlaying()) {
                scheduleHideControls();
            }
        }
        Tracer.probe(0);
        Tracer.probe(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.probe(0);
    }

    /**
     * The handler is bound to the main looper, so pendingTask runs on the UI thread wherever it is
     * posted from.
     */
    private void setupHandlers() {
        handler = new Handler(Looper.getMainLooper());
        pendingTask = () -> hideControls();
    }

    /**
     * Pauses if playing; otherwise restarts from the beginning when playback is finished or
     * stopped, or else resumes through presenter.play.
     */
    private void togglePlayback() {
        if (presenter == null) {
            return;
        }

        if (isPlaying()) {
            pausePlayback();
        } else {
            // 检查视频是否结束（片段结束）
            if (presenter.isPlaybackFinished() || presenter.isPlaybackStopped()) {
                // Either end state restarts the same messageBean at offset 0 instead of resuming.
                Logger3.e("VideoPlayerFragment", "Video playback ended, restarting from beginning");
                // 从头开始重启播放
                playVideo(messageBean, 0);
            } else {
                if (presenter != null) {
                    // Resources are reloaded whenever the player is not idle, e.g. isPlayerIdle
                    // false gives play(true, displayMode).
                    boolean reloadResources = !isPlayerIdle();
                    presenter.play(reloadResources, displayMode);
                }
            }
        }
    }

    /**
     * With no presenter the queued listeners are dropped, not kept; with one, each is registered
     * and the list is then cleared.
     */
    private void clearPendingListeners() {
        if (presenter == null) {
            listenerList.clear();
            return;
        }
        for (IRegistorIOTCListener listener : listenerList) {
            presenter.registerIotcListener(listener);
        }
        listenerList.clear();
    }

    /**
     * Requires rootView to be non-null; the control bar always starts hidden.
     */
    private void findViews() {
        // 在rootView内查找所有视图
        controlBar = rootView.findViewById(IdRes2.control_bar);
        backIcon = rootView.findViewById(IdRes2.back_icon);
        closeButton = rootView.findViewById(IdRes2.close_button);
        overlayView = rootView.findViewById(IdRes2.overlay_view);

        // 强制隐藏控制
        setViewVisibility(controlBar, View.GONE);
    }

    /**
     * Flips the mute flag and icon, then applies audio only if currently playing.
     */
    private void toggleMute() {
        // 检查presenter是否已初始化
        if (presenter == null) {
            return;
        }

        // 检查速度是否为1x - 如果不是，忽略操作
        if (playbackSpeed != 1.0f) {
            // At any speed other than 1x the flag and icon stay unchanged.
            Logger3.e("VideoPlayerFragment", "onMuteClick: Speed is not 1x, operation ignored.");
            return;
        }

        // 更新内部状态
        isAutoPlay = !isAutoPlay;

        // 更新图标
        setMuteIcon(isAutoPlay);

        // When not playing, only the flag and icon change here.
        if (isPlaying()) {
            // 应用音频控制
            if (isAutoPlay) {
                // Audio is turned off only if it is currently on.
                if (presenter.isAudioOn()) {
                    presenter.turnAudioOff();
                }
            } else {
                presenter.turnAudioOn();
            }
        }
    }

    /**
     * With no bean, speed text and mute button are shown; otherwise both follow the extracted
     * media type.
     */
    private void updateControlsForMedia(CameraMessageBean bean) {
        if (bean == null) {
            setViewVisibility(speedText, View.VISIBLE);
            setViewVisibility(muteButton, View.VISIBLE);
            return;
        }

        int mediaType = MediaTypeResolver.INSTANCE.resolveType(bean);
        // For example, a type of 104 gives GONE for both controls, and any other type gives
        // VISIBLE.
        boolean isMJPEG = (mediaType == 104);
        int visibility = isMJPEG ? View.GONE : View.VISIBLE;

        setViewVisibility(speedText, visibility);
        setViewVisibility(muteButton, visibility);

        Logger3.e("VideoPlayerFragment", "updateControlsVisibilityForMediaType - mediaType: " + mediaType +
                ", isMJPEG: " + isMJPEG + ", visibility: " + visibility);
    }

    private void initPlayerController() {
        playerController = rootView.findViewById(IdRes2.video_player_controller);
        playerController.setPlayerMode(0);
        playerController.setDragTimeHintView(rootView.findViewById(IdRes2.drag_time_hint));
    }

    /**
     * Full screen is left first and the video stopped before the container is told, so it
     * navigates away from a stopped player.
     */
    private void onExitClick() {
        notifyFullScreenChanged(false);

        stopVideo();

        // 通知容器用户点击了退出 - 以处理实际的导航/销毁
        if (mOnClickEventListener != null) {
            mOnClickEventListener.onBack();
        }
    }

    /**
     * Does nothing while rootView is null; loadingView is looked up again on each call.
     */
    private void applyOrientation(int orientation) {
        if (rootView == null) {
            return;
        }

        android.view.View loadingView = rootView.findViewById(IdRes2.loading_view);

        // Any value other than ORIENTATION_LANDSCAPE, including undefined, takes the portrait
        // branch.
        boolean isLandscape = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            // Landscape: 隐藏顶部栏按钮
            setViewVisibility(fullscreenButton, View.GONE);
            setViewVisibility(closeButton2, View.GONE);
            refreshLayoutIcons();
            setViewVisibility(loadingView, View.GONE);

            if (bottomBar != null) {
                // 减少进度条的高度以适应手机
                ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
                // Sets a fixed 90-pixel height with top and bottom margins of 12 pixels, keeping
                // the left and right margins.
                params.height = 90; // 更小的高度，单位为像素
                // Margins are changed only when the bar's layout params support them.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(
                            ((ViewGroup.MarginLayoutParams) params).leftMargin,
                            12,
                            ((ViewGroup.MarginLayoutParams) params).rightMargin,
                            12
                    );
                }
                bottomBar.setLayoutParams(params);
            }

            // 调整宽高比布局参数
            adjustLayoutParams(true);

        } else {
            setViewVisibility(fullscreenButton, View.VISIBLE);

            // Portrait: 显示所有按钮，恢复进度条
            bindScreenModeIcon();
            setViewVisibility(closeButton2, View.VISIBLE);
            refreshLayoutIcons();
            setViewVisibility(loadingView, View.VISIBLE);

            if (bottomBar != null) {
                ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
                // Portrait gives the height back to WRAP_CONTENT.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 使用 WRAP_CONTENT
                bottomBar.setLayoutParams(params);
            }

            // 恢复宽高比布局参数
            adjustLayoutParams(false);
        }
    }

    /**
     * Returns early if the quality view is absent; otherwise shows it or hides it according to
     * canSeek.
     */
    private void initSmartImageQuality() {
        SmartImageQualityView view = rootView.findViewById(IdRes2.smart_image_quality_view);
        if (view == null) {
            return;
        }

        // When canSeek is false, no assist is created and the trial banner is not bound.
        if (!canSeek) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        imageQualityAssist = new SmartImageQualityViewAssist();
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(deviceId2);
        // virtual is true only when the device bean is found and reports itself virtual.
        boolean virtual = deviceBean != null && deviceBean.isVirtual();
        imageQualityAssist.attach(
                view,
                controller,
                deviceId2,
                SmartImageQualityScene.IN_MESSAGE,
                this,
                virtual
        );
        // The IN_CLOUD_DATA scene is linked as an off scene for this assist.
        imageQualityAssist.setLinkedOffScenes(SmartImageQualityScene.IN_CLOUD_DATA);
        // The support query runs only for non-virtual devices.
        if (!virtual) {
            new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE)
                    .querySupport(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                        @Override
                        public void onSuccess(
                                @androidx.annotation.NonNull SmartImageQualityTTTStore.SmartImageQualityState state) {
                            // The callback can arrive after the fragment is detached; a null
                            // activity drops the result.
                            if (getActivity() == null) {
                                return;
                            }
                            // The result is applied on the UI thread because it updates views.
                            getActivity().runOnUiThread(() -> updatePurchase(state));
                        }

                        private void updatePurchase(
                                SmartImageQualityTTTStore.SmartImageQualityState state) {
                            // Guards against the assist being cleared before the callback runs.
                            if (imageQualityAssist != null) {
                                imageQualityAssist.updatePurchaseStatus(state.purchased);
                            }
                        }
                    });
        }
        // Bound to the same device and IN_MESSAGE scene; its activate click calls
        // requestCloudStorageUrl.
        trialBanner = rootView.findViewById(IdRes2.trial_banner);
        if (trialBanner != null) {
            trialBanner.bindTrialCache(deviceId2, SmartImageQualityScene.IN_MESSAGE);
            trialBanner.syncWithToolbar(true);
            trialBanner.setOnActivateClickListener(this::requestCloudStorageUrl);
        }
    }

	/**
	 * Returns the controls to the idle look: play drawable on the play button, cloud tag shown,
	 * and the progress cleared, ready for the next start.
	 */
	private void resetPlayControls() {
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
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
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // The play drawable marks the stopped state; startPlayback swaps it for the pause
        // drawable.
        setImageRes(playButton, R.drawable.camera_cloud_storage_play);
        // 0 is View.VISIBLE, so the cloud tag reappears whenever the controls are reset.
        setViewVisibility(cloudIcon, 0);
        clearProgress();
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
    }
    
    /**
     * Decides which multi-camera layout button to show from the mode, orientation and screen
     * shape. For example, multi-camera mode with a next layout style of 2 in landscape shows
     * layoutButtonTwo and hides coverImage. The same state in portrait with isLongScreen false
     * hides both buttons.
     */
    private void refreshLayoutIcons() {
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        
        // A negative nextLayoutStyle counts as "no other layout". The short-circuit order means
        // the method is never called on a null multiCameraView or in single-camera mode.
        boolean hasLayouts = isLoading && multiCameraView != null && multiCameraView.nextLayoutStyle() >= 0;
        // Landscape and portrait are mutually exclusive here, so at most one of the two buttons
        // can end up visible.
        boolean landscape = isLandscapeScreenMode();
        
        boolean fullscreenShow = hasLayouts && landscape;
        boolean portraitShow = hasLayouts && !landscape;
        
        // Portrait display also needs a long screen: portraitShow survives only if it was already
        // true and isLongScreen is true.
        if (portraitShow && isLongScreen ) {
            portraitShow = true;
        } else {
            portraitShow = false;
        }
        
        // The icon is resolved from the current multi-camera view only for a button that is about
        // to be shown; a hidden button keeps its old icon.
        if (fullscreenShow) {
            MultiCameraLayoutIconResolver.apply(layoutButtonTwo, multiCameraView);
        }
        if (portraitShow) {
            MultiCameraLayoutIconResolver.apply(coverImage, multiCameraView);
        }
        
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button also gives up its layout space.
        setViewVisibility(layoutButtonTwo, fullscreenShow ? 0 : 8);
        setViewVisibility(coverImage, portraitShow ? 0 : 8);
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }	

    /**
     * Builds the speed selector inside controlBar2, adding one button per fixed label. It stops
     * quietly if the layout has no control bar.
     */
    private void setupSpeedButtons() {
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        controlBar2 = (LinearLayout) rootView.findViewById(IdRes2.control_bar2);
        if (controlBar2 == null) {
            return;
        }
        // Labels are added in this order. The second argument to addSpeedButton is true only for
        // "1x", matching the 1.0f default of playbackSpeed.
        String[] speedArr = {"1x", "2x", "4x"};
        for (String speedLabel : speedArr) {
        	addSpeedButton(speedLabel, "1x".equals(speedLabel));
        }
    }

    /**
     * Gives the fullscreen button the icon matching the current screen mode, as reported by the
     * screen-mode host.
     */
    private void bindScreenModeIcon() {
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        // Rebinding here, rather than once at setup, lets the icon follow later screen-mode
        // changes whenever this method is called again.
        ScreenModeUtils.bindHost(fullscreenButton, getScreenModeHost());
    }
    
    /**
     * Prepares the presenter and its views for deviceId2. The presenter is created only once, but
     * the multi-camera flag, view callback and media control are set again on every call.
     */
    private void initPlayer() {
        if (presenter == null) {
            presenter = new MediaPlayerController(getContext(), deviceId2, this);
        }
        // Pushed before anything else so the presenter knows the mode before the device is bound.
        presenter.setMultiCameraMode(isLoading);
        ThingCameraView cameraLocal = cameraView;
        if (cameraLocal != null) {
            cameraLocal.setViewCallback(videoViewCallback);
            // Only in single-camera mode does the camera view get the Eapil template, view mode
            // and render type, using these fixed values; multi-camera mode leaves them untouched.
            if (!isLoading) {
                cameraLocal.setEapilViewTemple(deviceId2, 4);
                cameraLocal.setEapilViewMode(0);
                cameraLocal.setEapilRenderType(0);
            }
        }
        if (playerController != null) {
            // A fresh MediaControl replaces any earlier one each time initPlayer runs.
            playerController.setMediaControl(new MediaControl());
        }
        // The device is bound and then prepared, in that order, only after the view callback and
        // media control are in place.
        presenter.bindDevice(deviceId2);
        presenter.prepareDevice(deviceId2);
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Switches the UI into the playing state and applies the stored speed and mute settings. This
     * is the counterpart of resetPlayControls and exitPlayback.
     */
    private void startPlayback() {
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
        // shouldReportInference is checked only while no start has been reported, so
        // inference_play goes out at most once while hasReportedStart stays true.
        if (!hasReportedStart && shouldReportInference()) {
            hasReportedStart = true;
            reportEvent("inference_play");
        }
        isPaused = false;
        
        // The bottom bar and the controller (0 is View.VISIBLE) are shown before the icons and
        // message info are updated.
        setBottomBarVisible(true);
        
        setControllerVisibility(0);
        setImageRes(playButton, R.drawable.camera_cloud_storage_pause);
        hideLoading();
        parseVideoLink(messageBean);
        refreshControls(true);
        // The same stored speed goes both to the presenter-dependent path and to
        // syncPlaybackSpeed, so a speed chosen before the start (for example 2.0f) is kept after
        // the start.
        applyPlaybackSpeed2(playbackSpeed);
        updateMuteState();
        refreshControls(true);
        applyPlaybackSpeed(playbackSpeed);
        
        // The progress SeekBar lives inside playerController and is looked up on every start
        // instead of being cached in a field.
        if (playerController != null) {
        	((SeekBar) playerController.findViewById(IdRes2.mediacontroller_progress)).setVisibility(View.VISIBLE);
        }
        
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Applies a speed only when a presenter exists. The audio path gets true only for exactly
     * 1.0f, so 2.0f or 4.0f pass false, and the speed buttons are then refreshed to match.
     */
    private void applyPlaybackSpeed2(float speed) {
        if (presenter == null) {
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
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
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
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
        } else {
            // The comparison is exact float equality, so only a stored 1.0f counts as normal
            // speed.
            updateAudioForSpeed(speed == 1.0f);
            updateSpeedSelection(speedIndex == 1 ? "2x" : speedIndex == 2 ? "4x" : "1x");
            Tracer.mark();
            Tracer.record(0);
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
            Tracer.mark();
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
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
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
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
        }
    }
    
    /**
     * Finds and wires the views under rootView. splitInfo and isLoading are decided first, because
     * the multi-camera inflation and the camera-view click wiring below depend on them.
     */
    private void initViews2() {
        splitInfo = getValidSplitInfo();
        isLoading = splitInfo != null;
        if (isLoading) {
            inflateMultiCameraView();
        }
        // cameraView is looked up only if it has not been set yet, so an existing reference is
        // kept.
        if (cameraView == null) {
            cameraView = (ThingCameraView) rootView.findViewById(IdRes2.camera_view);
        }
        cloudIcon = (ImageView) rootView.findViewById(IdRes2.cloud_tag);
        loadingView = (LoadingImageView) rootView.findViewById(IdRes2.loading_view);
        
        playButton = (ImageView) rootView.findViewById(IdRes2.camera_play);
        
        fullscreenButton = (ImageView) rootView.findViewById(IdRes2.btn_full_screen);
        if (fullscreenButton != null) {
            // Each button gets its click handler only if the layout contains it; a missing view is
            // skipped, not dereferenced.
            fullscreenButton.setOnClickListener(v -> onFullscreenClick(v));
        }
        coverImage = (ImageView) rootView.findViewById(IdRes2.camera_single_screen);
        if (coverImage != null) {
            coverImage.setOnClickListener(v -> onStopClick(v));
        }
        layoutButtonTwo = (ImageView) rootView.findViewById(IdRes2.camera_multi_screen);
        if (layoutButtonTwo != null) {
            layoutButtonTwo.setOnClickListener(v -> onPauseClick(v));
        }
        // 8 is View.GONE, so the controller stays hidden until startPlayback shows it with 0.
        setControllerVisibility(8);
        View cameraLocal = cameraView;
        // Only in single-camera mode does the camera view become a clickable, focusable target for
        // onCloseClick; in multi-camera mode it gets no click listener here.
        if (cameraLocal != null && !isLoading) {
            cameraLocal.setOnClickListener(v -> onCloseClick(v));
            cameraView.setClickable(true);
            cameraView.setFocusable(true);
        }
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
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
    }

    /**
     * Leaves playback in a fixed order: the play state is set to false, then the video is stopped,
     * and only then is the listener told. A listener reacting to onPlaybackExit therefore sees
     * playback already stopped.
     */
    private void exitPlayback() {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.mark();
        updatePlayState(false);
        stopVideo();
        if (mOnClickEventListener != null) {
            mOnClickEventListener.onStopped();
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.record(0);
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
        Tracer.mark();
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
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Picks the mute or unmute drawable from the flag; a null muteButton is ignored, so this can
     * run before the views are found.
     */
    private void setMuteIcon(boolean muted) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        ImageButton button = muteButton;
        if (button != null) {
            button.setImageResource(muted ? R.drawable.camera_message_mute : R.drawable.camera_message_unmute);
        }
    }
    
    /**
     * Runs the view setup steps in order. initViews2 comes first so that splitInfo, isLoading and
     * cameraView are set before findViews, initViews and initPlayerController run.
     */
    private void setupViews() {
        initViews2();
        findViews();
        initViews();
        initPlayerController();
    }

    /**
     * Handles a capture request in three stages: presenter check, storage permission check, then a
     * branch on whether playback is active, which either restarts at position 0 synchronously or
     * defers to an asynchronous ability query.
     */
    private void captureSnapshot() {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        // Without a presenter neither branch below can act, so the request is dropped with no
        // permission prompt.
        if (presenter == null) {
            return;
        }

        // A false result starts the permission request and abandons this capture; the caller must
        // trigger capture again once permission is granted.
        if (!requestStoragePermission()) {
            return;
        }

        // Title resolved once here and shared by both branches, so the restart and the posted
        // command carry the same id.
        String mediaId = resolveTitle();
        // Two separate checks: the outer one picks the restart branch, and the inner one only
        // decides whether an event is reported before restarting.
        if (isPlayingNow()) {
            if (isPlaying()) {
                reportEvent("inference_snapshot");
            }
            // Restarts from position 0 with the resolved id and returns, so the ability query
            // below never runs while playback is active.
            presenter.playFrom(0, mediaId);
            return;
        }

        // Copy captured by the lambda below, so the callback uses the id resolved at call time.
        final String finalMediaId = mediaId;
        // Runs the query for this device with the in-message scene store; the flag it yields goes
        // to postCommandToUi along with the id, so the UI command only follows once the query
        // answers.
        CameraAdvancedAbilityUtils.queryDeviceSrEnabled(deviceId2, new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE), enabled -> {
            VideoPlayerFragment.this.postCommandToUi(finalMediaId, enabled);
        });
    }

    /**
     * Returns true only when a screen mode host exists and reports mode value 2; a null host
     * counts as false, not as an error.
     */
    private boolean isLandscapeScreenMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        ScreenModeHost screenModeHost = getScreenModeHost();
        // Null host short-circuits before getScreenMode is called, so a detached or missing host
        // yields false.
        boolean landscape = screenModeHost != null && screenModeHost.getScreenMode() == 2;
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        return landscape;
    }

    /**
     * Chooses between the two layout updates by the fullScreen flag alone; exactly one of
     * hidePanel or updateQualityText runs on each call.
     */
    private void updateLayoutForMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        // In full screen the panel is hidden and the quality text is left untouched; outside it
        // only the quality text is refreshed.
        if (fullScreen) {
            hidePanel();
        } else {
            updateQualityText();
        }
    }

    /**
     * Derives one visibility from errorCount and applies it to the control bar, and to the back
     * and close icons unless hideIcons overrides them.
     */
    private void updateControlVisibility() {
        // Strictly greater than 1: with errorCount 1 the bar is GONE, with 2 it is VISIBLE.
        int visibility = errorCount > 1 ? View.VISIBLE : View.GONE;
        setViewVisibility(controlBar, visibility);
        // The control bar gets the computed visibility either way; only the two icons depend on
        // this flag.
        if (hideIcons) {
            setViewVisibility(backIcon, View.GONE);
            setViewVisibility(closeButton, View.GONE);
        } else {
            setViewVisibility(backIcon, visibility);
            setViewVisibility(closeButton, visibility);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
    }

    /**
     * Maps a speed tag to an index, a stored rate and a displayed multiplier, then updates
     * dependents in order: quality assist, running player, label, selection, display callback, and
     * finally hides the panel.
     */
    private void selectPlaybackSpeed(String speedTag) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        float speedValue;
        float displaySpeed;
        // String literal on the left, so a null tag is not dereferenced and falls through to the
        // default branch.
        if ("2x".equals(speedTag)) {
            speedIndex = 1;
            displaySpeed = 2.0f;
            speedValue = 2.0f;
        } else if ("4x".equals(speedTag)) {
            speedIndex = 2;
            displaySpeed = 4.0f;
            speedValue = 7.0f;
        } else {
            speedIndex = 0;
            displaySpeed = 1.0f;
            speedValue = 1.0f;
        }

        // Stored before the playback check, so the rate is kept even when it cannot be applied
        // yet.
        playbackSpeed = speedValue;
        SmartImageQualityViewAssist assist = imageQualityAssist;
        // Blocked flag is true for every rate except exactly 1.0, so both "2x" (2.0) and "4x"
        // (7.0) report true.
        if (assist != null) {
            assist.onPlaybackSpeedBlockedChanged(speedValue != 1.0f);
        }
        // Rate is pushed to the player only once playback has started; before that only the field
        // holds it.
        if (isPlaybackStarted()) {
            applyPlaybackSpeed(playbackSpeed);
        }
        // Label uses the displayed multiplier, not playbackSpeed, e.g. "4x" shows 4 even though
        // 7.0 is stored.
        updateSpeedText(displaySpeed);
        updateSpeedSelection(speedTag);
        onDisplaySpeedChanged(displaySpeed);
        // Panel is hidden last, after all speed state and labels are updated.
        hidePanel();
    }

    /**
     * Forwards the progress value to the player controller; nothing is stored here, so a value
     * sent while the controller is null is lost.
     */
    private void updatePlayProgress(int progress) {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        // Read into a local once, so the null check and the call use the same reference.
        NewVideoPlayerController controller = playerController;
        if (controller != null) {
            controller.setPlayProgressTxt(progress);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }

    /**
     * Returns true only when a screen mode host exists and reports mode value 1; a null host
     * yields false.
     */
    private boolean isPortraitScreenMode() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        // Same null handling as the landscape check: no host means false, and getScreenMode is
        // never called.
        ScreenModeHost screenModeHost = getScreenModeHost();
        return screenModeHost != null && screenModeHost.getScreenMode() == 1;
    }

    /**
     * Writes the speed as a whole-number multiplier into the speed label, or does nothing while
     * the label is null.
     */
    private void updateSpeedText(float speed) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        TextView text = speedText;
        if (text != null) {
            // Locale.US keeps the digits plain whatever the device locale; "%.0f" drops the
            // fraction, so 2.0 becomes "2x" and 1.0 becomes "1x".
            text.setText(String.format(Locale.US, "%.0fx", speed));
        }
    }

    /**
     * Converts an untyped value to a Boolean, returning null when the value cannot be read as one,
     * so callers can tell "absent or unknown" apart from false; a null argument fails every
     * instanceof test and falls through to null.
     */
    @Nullable
    private Boolean toBoolean(@Nullable Object value) {
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        // A Boolean is returned unchanged, so Boolean.FALSE stays false rather than becoming null.
        if (value instanceof Boolean) {
            Boolean result = (Boolean) value;
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            return result;
        }
        // Numbers are truncated to int before the zero test, so 0.9 becomes 0 and yields false, -3
        // yields true, and a Long of 4294967296 wraps to int 0 and also yields false.
        if (value instanceof Number) {
            Boolean result = ((Number) value).intValue() != 0;
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            return result;
        }
        if (value instanceof String) {
            String v = (String) value;
            // Only the word is compared case-insensitively; "TRUE" and "True" match, but the digit
            // must be exactly "1", so " 1" or "01" fall through to null.
            if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
                Boolean result = Boolean.TRUE;
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                return result;
            }
            // This mirrors the true branch: "FALSE" or exactly "0" give false, while any other
            // string such as "yes", "2" or an empty string skips both branches.
            if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
                Boolean result = Boolean.FALSE;
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                Tracer.trace();
                Tracer.mark(0);
                Tracer.trace();
                return result;
            }
        }
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        // Reached for unrecognised strings and for every type other than Boolean, Number and
        // String, including null input.
        return null;
    }

    /**
     * Converts an untyped value to an Integer or null. Numbers are truncated (3.9 gives 3).
     * Strings are parsed strictly: "42" gives 42, but "4.2", " 42" and "2147483648" all make
     * Integer.parseInt throw, and the catch turns that into null. Other types and null also give
     * null.
     */
    @Nullable
    private Integer toInteger(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    private void hideLoading() {
        // The field is copied to a local so the null check and the state change refer to the same
        // instance.
        LoadingImageView loadingView = this.loadingView;
        if (loadingView != null) {
            // The state is set on the loading view before it is hidden, so it is already updated
            // if the view is shown again later.
            loadingView.setState(2, null);
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Derives deviceId3 and cameraId from the message's attachment link, always overwriting both
     * so that values from a previously played message never remain.
     */
    private void parseVideoLink(CameraMessageBean bean) {
        String videoUrl = getAttachVideoUrl(bean);
        // With no link both parts are cleared, so a message without an attachment leaves empty
        // identifiers rather than stale ones.
        if (videoUrl == null) {
            deviceId3 = "";
            cameraId = "";
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.mark(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.mark(0);
            return;
        }
        // 按最后一个 "@" 拆分链接
        if (videoUrl.contains("@")) {
            int index = videoUrl.lastIndexOf('@');
            deviceId3 = videoUrl.substring(0, index);
            cameraId = videoUrl.substring(index + 1);
        } else {
            // A link without '@' is taken whole as the device part.
            deviceId3 = videoUrl;
            cameraId = "";
        }
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
    }

    /**
     * Returns true only when deviceId2 is non-empty, the device passes the enhanced-support check,
     * and the image-quality store for that device in the message scene reports its cache as
     * enabled; short-circuiting means the store is only created for supported devices.
     */
    private boolean isTTTCacheEnabled() {
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        // A null or empty id returns false without querying the checker or building a store.
        if (TextUtils.isEmpty(deviceId2)) {
            return false;
        }
        return EnhancedDeviceChecker.isDeviceSupported(deviceId2)
                && new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE).isCacheEnabled();
    }

    /**
     * Unlike isTTTCacheEnabled, this passes deviceId2 to the checker without first testing it for
     * null or empty.
     */
    private boolean isDeviceSupported() {
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        boolean supported = EnhancedDeviceChecker.isDeviceSupported(deviceId2);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        return supported;
    }

    /**
     * Returns true only when the split info lists the exact entry "message" among its unsplit
     * pages; a null list gives false, though the bean itself must be non-null.
     */
    private boolean isMessagePageUnsplit(ThingVideoSplitInfo bean) {
        List<String> types = bean.getUnsplit_pages();
        return types != null && types.contains("message");
    }

    /**
     * Starts playback of one message file at the given position. The fields are written first so
     * that the controls, the loading view and the presenter all see the new message; the views are
     * then made visible and the player prepared before seeking, and the presenter is called last
     * with the same file and position.
     */
    private void startMessagePlay(CameraMessageBean bean, String fileId2, int progress2) {
        displayMode = 1;
        isMessageMode = true;
        fileId = fileId2;
        messageBean = bean;

        // Controls are updated for the new message before loading is shown, so the bar never
        // displays the previous message's controls under the spinner.
        updateControlsForMedia(bean);

        showLoading();

        // 确保视图可见
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraView, View.VISIBLE);
        // The player must be prepared here so that the controller read just below may exist; if it
        // is still null the seek is skipped but the presenter is still asked to play.
        initPlayerIfNeeded();

        NewVideoPlayerController ctrl = playerController;
        if (ctrl != null) {
            // Seeking the controller to the requested position keeps its progress aligned with the
            // position handed to the presenter; for example, 15 is used for both.
            ctrl.seekTo(progress2);
        }

        // The position is stored only after the seek, so progress reflects what was requested for
        // this message.
        progress = progress2;
        isPaused = false;

        // 已绑定且非自动播放时为预览模式
        boolean isPreviewMode = isBound && !isAutoPlay;

        // This passes the same fileId2 and progress2 that were stored above. Preview mode is true
        // only when isBound is true and isAutoPlay is false.
        presenter.play(fileId2, progress2, isPreviewMode);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.mark(0);
        Tracer.trace();
        Tracer.mark(0);
    }

    /**
     * Recolors every label by exact text comparison with the tag: matches get "#FF592A" and all
     * others white. Several labels with the same text are all highlighted, and a null tag matches
     * nothing, so every label turns white.
     */
    private void highlightText(String tag) {
        for (TextView textView : textViews) {
            textView.setTextColor(Color.parseColor(textView.getText().toString().equals(tag) ? "#FF592A" : "#FFFFFF"));
        }
        Tracer.trace();
        Tracer.trace();
    }

    /**
     * Resets the mode fields and stores the bean before any view or player work, so later steps
     * read the new message.
     */
    private void playMessage(CameraMessageBean bean, int index) {
        displayMode = 0;
        isMessageMode = false;
        this.fileId = "";
        this.messageBean = bean;
        updateControlsForMedia(bean);
        parseVideoLink(bean);

        showLoading();
        initPlayerIfNeeded();

        // Only moves the player position when initialisation produced a controller.
        if (playerController != null) {
            playerController.setPosition(index);
        }
        // Records the start index and clears the pause flag, so a new video never inherits the
        // previous pause.
        progress = index;
        isPaused = false;
        // 最后一个参数：已绑定且非自动播放
        presenter.playMessageVideo(
                deviceId3,
                index,
                cameraId,
                isBound && !isAutoPlay);

    }

    /**
     * Unlike playMessage, this shows the root and camera views directly and does not call
     * bindMessageInfo.
     */
    private void playCloudMessage(CameraMessageBean bean, String cloudFileId, int index) {
        displayMode = 2;
        isMessageMode = true;
        this.fileId = cloudFileId;
        this.messageBean = bean;
        updateControlsForMedia(bean);
        showLoading();
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraView, View.VISIBLE);

        initPlayerIfNeeded();

        if (playerController != null) {
            playerController.setPosition(index);
        }

        progress = index;
        isPaused = false;
        presenter.playCloudVideo(
                cloudFileId,
                index,
                isBound && !isAutoPlay
        );
    }

    private void updateMultiCameraData(String deviceId, Map<Integer, String> deviceNameMap) {
        // Does nothing without a multi-camera view, and keeps the old data source when the built
        // names string is empty.
        if (multiCameraView == null) return;

        String namesJson = buildNamesJson(deviceNameMap);
        if (!TextUtils.isEmpty(namesJson)) {
            multiCameraView.setMultiCameraViewDataSource(namesJson);
        }
    }

    private void requestCloudStorageUrl(String devId) {
        AbsCameraBizService service = (AbsCameraBizService) ServiceLocator
                .getService(AbsCameraBizService.class.getName());
        // With no registered service, no request is sent and the callback is never called.
        if (service == null) {
            return;
        }
        IThingCloudCamera cameraInstance = service.createCloudCameraInside(devId);
        // A fresh nonce is generated for every request. The home id is turned into a string by
        // concatenation.
        String nonce = NonceGenerator.generate();

        cameraInstance.getCloudStorageUrlConfig(true, "" + FamilyManagerUtils.getCurrentHomeId(), devId, nonce, ThingUtil.getLang(PlaybackDefaults.getAppContext()), new CloudStorageUrlCallback(this));
    }

    private void animateControlBar(int animationResId, int visibility) {
        // Skips the animation when there is no bar or the fragment has no context.
        if (controlBar2 == null || getContext() == null) {
            return;
        }

        // Cancels any running animation first and resets the flag, so a show and a hide never
        // overlap.
        controlBar2.clearAnimation();
        isAnimating = false;

        // When showing, the bar is made visible and raised before animating. When hiding, it stays
        // visible during the animation.
        if (visibility == View.VISIBLE) {
            controlBar2.setVisibility(View.VISIBLE);
            controlBar2.bringToFront();
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;

                // 非显示动画结束后隐藏控制栏
                if (visibility != View.VISIBLE) {
                    controlBar2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        controlBar2.startAnimation(animation);
    }

    private void applyPlayerView(String playerView, View anchorView) {
        // Only playerView is passed on to applyPlaybackSpeed.
        selectPlaybackSpeed(playerView);
    }

    /**
     * Click handler for the fullscreen button. The toggle runs first, before the Tracer calls that
     * follow it.
     */
    private void onFullscreenClick(View view) {
        toggleScreenMode();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }

    /**
     * Builds the multi-camera layout in a fixed order: configure, create, register the created
     * views, resume the controller, load lens names, then apply the screen mode. It is reached
     * only from initPlayerIfNeeded's split branch, so multiCameraView and splitInfo are already
     * known to be non-null.
     */
    private void initVideoView() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        // Split info, callback and border setting are all applied before createVideoView, so the
        // views are built with this configuration already in place.
        multiCameraView.setThingVideoSplitInfo(splitInfo);
        multiCameraView.setMultiCameraViewCallback(multiCameraCallback);
        multiCameraView.showSelectionBorder(false);
        multiCameraView.createVideoView(deviceId2);
        isFullscreen = true;
        List<View> views = multiCameraView.createdViews();
        // Both checks must pass. If the presenter is null, the views are still created but none of
        // them is passed to registerListener. Views that do not implement IRegistorIOTCListener
        // are skipped silently.
        if (views != null && presenter != null) {
            for (View view : views) {
                if (view instanceof IRegistorIOTCListener) {
                    registerListener((IRegistorIOTCListener) view);
                }
            }
        }
        // The controller is resumed only after the created views have been registered, so
        // registration always comes first in this path.
        MediaPlayerController mediaPlayerController = presenter;
        if (mediaPlayerController != null) {
            mediaPlayerController.onResume();
        }
        loadLensNames();
        // Posting to the view's message queue defers applyScreenMode until this call and the
        // current UI work finish, so it runs after the new child views are attached.
        multiCameraView.post(this::applyScreenMode);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
    }

    /**
     * Click handler that switches the layout style, the same action onPauseClick performs.
     */
    private void onStopClick(View view) {
        switchLayoutStyle();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Creates the playback views once, provided cameraView exists, and then updates the fullscreen
     * button and screen mode icon. A call before cameraView is set does nothing and leaves
     * isAttached false, so a later call can still do the work.
     */
    private void initPlayerIfNeeded() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        // cameraView must be non-null even when the split path ends up being taken. Otherwise
        // nothing is created and the root view keeps its visibility.
        if (cameraView != null && !isAttached) {
            setViewVisibility(rootView, View.VISIBLE);
            // Example: isLoading true, split view and split info set, so initVideoView runs. If
            // splitInfo is null, the code falls through to the single camera view even though
            // isLoading is true.
            if (isLoading && multiCameraView != null && splitInfo != null) {
                initVideoView();
            } else {
                MediaPlayerController mediaPlayerController = presenter;
                // The provider comes from the controller when one exists. With a null presenter it
                // defaults to 2.
                int provider = mediaPlayerController != null ? mediaPlayerController.getSdkProvider() : 2;
                cameraView.createVideoView(provider);
            }
            boolean isSquareBorder = isSquareBorder();
            // A square border hides the fullscreen button (GONE); any other border shows it.
            setViewVisibility(fullscreenButton, isSquareBorder ? View.GONE : View.VISIBLE);
            bindScreenModeIcon();
            // Set last, after every creation step has run, so the guard only blocks calls that
            // follow a completed setup.
            isAttached = true;
        }
    }

    /**
     * Moves the screen into its loading state: the controls are hidden and refreshed with false,
     * and then the loading image, if one exists, shows state 1 with the localized loading text.
     */
    private void showLoading() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        setControllerVisibility(View.GONE);
        refreshControls(false);
        LoadingImageView loadingView = this.loadingView;
        if (loadingView != null) {
            // Skipped entirely when no loading view is bound. The controls are still hidden in
            // that case.
            loadingView.setState(1, getString(ResourceIds20.loading_text));
            this.loadingView.setVisibility(View.VISIBLE);
        }
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Click handler that switches the layout style, identical to onStopClick.
     */
    private void onPauseClick(View view) {
        switchLayoutStyle();
    }

    /**
     * Tears down the player first and then the objects this fragment owns. Each field is nulled
     * after its cleanup, so calling this twice neither repeats onDestroy nor touches a dead
     * handler.
     */
    private void releaseResources() {
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        // The player is released before the handler's queue is cleared.
        releasePlayer();
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so no
            // queued runnable can fire after release.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        pendingTask = null;
        CloudProgressView progressView = cloudProgressView;
        if (progressView != null) {
            // onDestroy runs once, and nulling the field prevents a second call on a later
            // release.
            progressView.onDestroy();
            cloudProgressView = null;
        }
        imageQualityAssist = null;
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
    }

    /**
     * Click handler that only refreshes the panel state.
     */
    private void onCloseClick(View view) {
        refreshPanelState();
    }

    /**
     * Does nothing when event reporting is disabled, and in that case no id is created. Otherwise
     * it reuses one id for every event sent by this instance.
     */
    private void reportEvent(String eventName) {
        if (!isEventReportEnabled()) {
            return;
        }
        // One random session id groups all events of this fragment
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        // Example: two events reported in a row both carry the UUID generated on the first call.
        EventReporter.report(deviceId, eventName);
    }

    // Re-applies the long screen mode when the measured render height changes
    private void syncLongModeWithRenderHeight() {
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.flush();
        Tracer.flush();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        // A non-positive height is ignored and not stored. Example: currentIndex 0, height 720, so
        // 720 is stored and the mode is checked. A second call at 720 does nothing, and a later
        // 1080 triggers the check again.
        int height = getRenderViewHeight();
        if (height > 0 && height != currentIndex) {
            currentIndex = height;
            ScreenModeHost host = getScreenModeHost();
            if (host != null) {
                int screenMode = getScreenMode();
                ScreenMode mode = ScreenMode.LONG;
                // The mode is re-applied only when the current mode already equals LONG's code.
                // For any other mode the new height is still recorded, but the host is left
                // untouched.
                if (screenMode == mode.getCode()) {
                    host.setScreenMode(mode.getCode());
                }
            }
        }
    }

    private void requestStoragePermission2() {
        // Only write-external-storage is requested; the result comes back tagged with request code
        // 1001.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
    }

    /**
     * When horizontal, the player sits above the camera container and the container is pinned to
     * the parent bottom; otherwise the order is reversed and both bottom margins are zero.
     */
    private void adjustLayoutParams(boolean isHorizontal) {
        if (rootView == null) return;

        View cameraContainer = rootView.findViewById(IdRes2.cameraContainer);
        View playerContainer = playerController;

        // addRule and removeRule exist only on RelativeLayout.LayoutParams, so the method does
        // nothing if either view is missing or its parent is another layout.
        if (cameraContainer == null || playerContainer == null ||
                !(cameraContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) ||
                !(playerContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }

        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();

        // Margins are converted from dp with rounding: at density 2.75, 16 dp gives (int)(44 +
        // 0.5) = 44 px and 4 dp gives (int)(11 + 0.5) = 11 px.
        float density = getResources().getDisplayMetrics().density;

        if (isHorizontal) {
            // 播放器控制器置于 cameraContainer 上方；cameraContainer 贴底
            playerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerParams.addRule(RelativeLayout.ABOVE, IdRes2.cameraContainer);
            playerParams.bottomMargin = (int) (4 * density + 0.5f);

            cameraParams.removeRule(RelativeLayout.ABOVE);
            cameraParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraParams.bottomMargin = (int) (16 * density + 0.5f);
        } else {
            // 播放器控制器贴底，cameraContainer 在其上方
            playerParams.removeRule(RelativeLayout.ABOVE);
            playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerParams.bottomMargin = 0;

            cameraParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cameraParams.addRule(RelativeLayout.ABOVE, IdRes2.playerController);
            cameraParams.bottomMargin = 0;
        }

        // Setting the params again makes the views lay out anew; changing the params object alone
        // does not.
        playerContainer.setLayoutParams(playerParams);
        cameraContainer.setLayoutParams(cameraParams);
    }

    private void updatePlayState(boolean play) {
        // Calls that arrive while the fragment is detached or before the presenter exists are
        // dropped without error.
        if (!isAdded() || presenter == null) return;
        if (play) {
            presenter.startPlay(fileId);
        } else {
            presenter.stopPlay(fileId);
        }
    }

    /**
     * 按设备ID取出 ThingVideoSplitInfo，并进行基本合法性校验：
     *  - 存在；total 在 [2..4]；
     *  - 通过 isSplitInfoMismatched 的校验。
     *
     * @return 合法时返回 splitInfo，否则返回 null。
     */
    private ThingVideoSplitInfo getValidSplitInfo() {
        // The lookup is keyed by deviceId2, which must be set before this is called.
        ThingVideoSplitInfo splitInfo = LensNameResolver.getSplitInfo(this.deviceId2);
        if (splitInfo == null) {
            return null;
        }

        int total = splitInfo.getTotal_split_num();
        // For example, a total of 1 or 5 returns null, while 2, 3 or 4 go on to the mismatch
        // check.
        if (total < 2 || total > 4) {
            return null;
        }

        if (isMessagePageUnsplit(splitInfo)) {
            return null;
        }

        return splitInfo;
    }

    /**
     * 按设备ID解析镜头名称，结果交给 updateMultiCameraData。
     */
    private void loadLensNames() {
        // The callback may run after this method returns, and it passes the vendor model and
        // key-to-label map straight through.
        LensNameResolver.resolveLensNames(getContext(), deviceId2,
                (vendorModel, key2label) -> updateMultiCameraData(vendorModel, key2label));
    }

    /**
     * 在主线程更新播放状态，确保 UI 更新在主线程执行。
     */
    private void updatePlayStateOnUi(boolean play) {
        // With no activity the request is dropped; updatePlayState checks isAdded again on the UI
        // thread, because the fragment may detach before the posted task runs.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> updatePlayState(play));
    }


    /**
     * 读取可能的缩略图资源名，
     * 优先级：extendParams["thumbnailName"] > ["thumbName"] > ["thumbnail"] > ["thumbFileName"]。
     */
    @Nullable
    private String getThumbnailName(@Nullable CameraMessageBean msg) {
        if (msg == null) return null;
        Map<String, Object> extendParams = msg.getExtendParams();
        if (extendParams == null) return null;
        // Array order sets the priority. Non-string or empty values are skipped, so thumbnailName
        // = "" with thumbName = "a.jpg" returns "a.jpg".
        String[] keys = new String[]{"thumbnailName", "thumbName", "thumbnail", "thumbFileName"};
        for (String key : keys) {
            Object value = extendParams.get(key);
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                return (String) value;
            }
        }
        return null;
    }

    // 屏幕模式（横/长画幅/其他）回调：
    // 横屏：刷新布局图标，显示镜头名称。
    // 长画幅：隐藏顶部控制条，显示播放器控制器和底部容器。
    // 其他：更新控制条，显示播放器控制器和底部容器。
    // 非横屏时都会调用 adjustLayoutParams(false) 调整布局参数。
    private void onScreenModeChanged(ScreenMode mode) {
        if (!isLoading) return;
        // The horizontal branch leaves isLongScreen, controlsShown and the layout params
        // unchanged.
        if (mode == ScreenMode.HORIZONTAL) {
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
        } else if (mode == ScreenMode.LONG ) {
            isLongScreen = true;
            setViewVisibility(controlBar, View.GONE);
            setViewVisibility(playerController, View.VISIBLE);
            setViewVisibility(bottomBar,View.VISIBLE);
            controlsShown = false;
            adjustLayoutParams(false);
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, false);
        } else {
            isLongScreen = false;
            updateControlVisibility();
            setViewVisibility(playerController,View.VISIBLE);
            setViewVisibility(bottomBar, View.VISIBLE);
            controlsShown = true;
            adjustLayoutParams(false);
            refreshLayoutIcons();
            MultiCameraLensNameVisibility.apply(multiCameraView, true);
        }
    }

    /**
     * Commands use deviceId3, not deviceId2, and are dropped under the same detached or
     * missing-presenter guard as playback.
     */
    private void onPlayerCommand(boolean play, String name) {
        if (!isAdded() || presenter == null) return;

        if (play) {
            presenter.startCommand(deviceId3, name);
        } else {
            presenter.stopCommand(deviceId3, name);
        }
    }
    private CloudProgressView mCloudProgressView;
    private View toolBar;
    /**
     * Listener registered through setOnClickEventListener; each call replaces the previous one.
     */
    private MediaPlayerFragmentContainer.OnClickEventListener mOnClickEventListener;
    /**
     * Last seek target in milliseconds after clamping. It is recorded before the seek is issued.
     */
    private int lastProgress = 0;
    private boolean isFullScreen = false;
    /**
     * Cleared by showErrorState, so the loaded flag is false while the error screen is up.
     */
    private boolean isVideoLoaded = false;
    /**
     * Latest mode given to setScreenMode. It is stored before the control visibility refresh runs.
     */
    private int mCurrentScreenMode = 0;

    /**
     * Seeks to a position in milliseconds. After the checks and the clamp, it moves the on-screen
     * controller, shows the toolbar and controller, then asks the media player to seek in whole
     * seconds on the route chosen by displayMode and isMessageMode. The toolbar is disabled while
     * the seek is issued and enabled again once it has been sent.
     */
    private void seekProgress(int progress) {
        // Cloud playback needs a device id. Without one the seek is dropped silently and
        // lastProgress and the views are left unchanged.
        if (!isMessageMode && TextUtils.isEmpty(deviceId3)) {
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            return;
        }
        // Message playback needs a file id. When it is empty, the same silent early return
        // applies.
        if (isMessageMode && TextUtils.isEmpty(fileId)) {
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            return;
        }
        // Stays 0 when there is no controller. A maximum of 0 or less turns clamping off, so the
        // raw progress is used.
        int maxProgress = 0;
        if (playerController != null) {
            maxProgress = playerController.getProgressMax();
        }
        // Only the upper bound is clamped. With a maximum of 60000, a request of 75000 becomes
        // 60000, while a negative request passes through unchanged.
        if (maxProgress > 0 && progress > maxProgress) {
            progress = maxProgress;
        }
        // Stored before the seek, so lastProgress matches the clamped value sent to both
        // controllers.
        lastProgress = progress;
        // The toolbar is disabled while the seek is issued and enabled again after the seek route
        // below.
        setToolbarEnabled(false);
        if (playerController != null) {
            playerController.seekTo(progress);
        }
        // Both the toolbar and the controller view are made visible, so the new position shows
        // even if they were hidden before.
        setViewVisibility(toolBar, View.VISIBLE);
        setViewVisibility(playerController, View.VISIBLE);
        // isPush is true whenever the player is not idle, and it is passed unchanged to every seek
        // route below.
        boolean isPush = !isPlayerIdle();
        // Progress is in milliseconds and integer division truncates: 59999 gives 59 seconds and
        // 60000 gives 60.
        int second = progress / 1000;
        // displayMode 2 takes priority over isMessageMode, so file playback with fileId is used
        // whenever it is set, even outside message mode.
        if (displayMode == 2) {
            presenter.seekFilePlayback(fileId, second, isPush);
        } else if (isMessageMode) {
            // In message mode, a player that is neither playing nor started is started first, and
            // only when displayMode is 1. The message seek call follows in every message-mode
            // case.
            if (displayMode == 1 && !isPlaying() && !presenter.isStarted()) {
                presenter.startPlay(displayMode);
            }
            presenter.seekMessagePlayback(fileId, second, isPush);
        } else {
            // Cloud route, used when displayMode is not 2 and message mode is off. It sends the
            // device id, the seconds and the camera id.
            presenter.seekCloudPlayback(deviceId3, second, cameraId, isPush);
        }
        setToolbarEnabled(true);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener onClickEventListener) {
        this.mOnClickEventListener = onClickEventListener;
    }

    /**
     * True only when isLoading is set, the multi-camera view exists and the full-screen flag is
     * set. If any one of these fails, the result is false.
     */
    @Override
    public boolean isFullScreen() {
        boolean result = false;
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        return isLoading && multiCameraView != null && isFullscreen ? true : result;
    }

    @Override
    public void resetPlayer() {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Stores the mode before refreshing control visibility, so the refresh runs with the new mode
     * already in place.
     */
    public void setScreenMode(int mode) {
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        this.mCurrentScreenMode = mode;
        updateControlVisibility();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Acts only while isLoading is set and the multi-camera view exists. It always switches to
     * portrait rather than alternating, so calling it twice still leaves portrait.
     */
    @Override
    public void toggleScreenMode() {
        if (isLoading) {
            ThingMultiCameraViewV2 multiCameraView = this.multiCameraView;
            if (multiCameraView != null) {
                multiCameraView.switchToPortraitMode();
            }
        }
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Forwards the touch to the controller and returns its answer. Without a controller the event
     * is reported as not handled.
     */
    public boolean dispatchTouch(View v, MotionEvent event) {
        return playerController != null && playerController.handleTouch(v, event);
    }

    /**
     * Reads the screen mode from the multi-camera view, not from mCurrentScreenMode, so the two
     * values can differ.
     */
    public int getScreenMode() {
        // The mode is fetched twice. A null view or a null mode both give the default of 0.
        if (multiCameraView != null && multiCameraView.getCurScreenMode() != null) {
            int code = multiCameraView.getCurScreenMode().getCode();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            return code;
        }
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        return 0;
    }

    /**
     * Destroys the progress view and drops the reference, so a second call finds null and does
     * nothing.
     */
    @Override
    public void releaseProgressView() {
        if (cloudProgressView != null) {
            cloudProgressView.onDestroy();
            cloudProgressView = null;
        }
    }

    /**
     * Switches the player to its error look with a reload action, then hides the overlay and
     * disables orientation changes and the toolbar.
     */
    @Override
    public void showErrorState() {
        // Cleared first, so the loaded flag is already false when the error views appear.
        isVideoLoaded = false;
        if (loadingView != null) {
            // Without a loading view, no error text or reload handler is installed. The overlay,
            // orientation, toolbar and pending-hide steps below still run.
            loadingView.setErrorState(getString(ResourceIds20.svg_picture_expiration_tip),
                    getString(ResourceIds20.reload));
            // The reload handler is bound again on every call to showErrorState, each time to the
            // same operation child view.
            RXClickUtils.bindThrottledClick(loadingView.getChildView(IdRes2.operation_text), new RXClickUtils.IRxCallback() {
                @Override
                public void rxOnClick(View v) {
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.traceValue(0);
                    Tracer.trace();
                    Tracer.traceValue(0);
                    Tracer.trace();
                    // Stops the current video before replaying, so playback restarts from the
                    // stored message. With no stored message, the video simply stays stopped.
                    VideoPlayerFragment.this.stopVideo();
                    if (VideoPlayerFragment.this.messageBean != null) {
                        VideoPlayerFragment.this.playVideo(VideoPlayerFragment.this.messageBean, 0);
                    }
                }
            });
        }
        // Overlay, orientation, toolbar and pending hide are reset in this order, whether or not
        // the loading view existed.
        setOverlayVisibility(View.GONE);
        setOrientationAble(false);
        setToolbarEnabled(false);
        // Cancels any hide scheduled earlier, so it cannot run after the error state has been set
        // up.
        cancelPendingHide();
    }

    /**
     * Stores the flag and refreshes visibility at once, so a caller never needs a separate
     * refresh.
     */
    public void setControlsHidden(boolean hide) {
        hideIcons = hide;
        updateControlVisibility();
    }

    /**
     * Stops playback only when a video is playing and the network is reachable. Otherwise it
     * returns without touching the player.
     */
    public void stopVideo() {
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        // Both conditions must hold. A video that is playing while the network is down is left
        // running.
        if (isPlaying() && NetworkUtil.networkAvailable(getContext())) {
            Logger3.e("VideoPlayerFragment", "stopVideo");
            if (presenter != null) {
                // Passes displayMode, the same value startPlay receives in seekProgress, so the
                // media player is told which playback kind to stop.
                presenter.stopPlay(displayMode);
            }
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceValue(0);
            Tracer.trace();
            Tracer.traceValue(0);
            return;
        }
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
    }

    @Override
    public void onPlaybackStatus(int status) {
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
    }
    private ImageView iconImage;
    private View panelOverlayView;
    /**
     * Set true by pausePlayback after it saves the play state, which marks a pause taken while
     * playback was running.
     */
    private boolean resumePending = false;

    /**
     * Forwards the requested orientation to the multi-camera view, but only while isLoading is
     * true and the view exists. The value is not stored anywhere, so a change that arrives while
     * isLoading is false is dropped for good and not replayed later.
     */
    @Override
    public void setOrientation(int screenOrientation) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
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
        Tracer.mark();
        Tracer.markAt(0);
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
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        // Both conditions must hold. For example, with isLoading true and multiCameraView null,
        // the call is skipped without an exception. With isLoading false, the view is never read.
        if (this.isLoading) {
            ThingMultiCameraViewV2 viewV2 = this.multiCameraView;
            if (viewV2 != null) {
                viewV2.switchScreenMode(screenOrientation);
            }
        }
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * getActivity returns null when the fragment is not attached, so the check keeps a late finish
     * request from throwing.
     */
    @Override
    public void finishActivity() {
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Puts the player into its idle look. It shows the play drawable and the cloud icon, resets
     * the controller and hides the panel. It shows the controls and cancels any pending hide,
     * enables the next, previous and capture buttons, and reports full screen as off.
     */
    @Override
    public void initUi() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        setImageRes(this.playButton, R.drawable.camera_cloud_storage_play);
        // 0 is View.VISIBLE, so the cloud icon is shown here.
        setViewVisibility(this.cloudIcon, 0);

        // No null guard: initUi throws NullPointerException if playerController has not been set.
        this.playerController.reset();

        hidePanel();

        showControls();

        // This cancels after showControls, so the controls stay up in the idle state.
        // onPlaybackReady does the opposite and follows showControls with scheduleHideControls.
        cancelPendingHide();

        setNextButtonEnabled(true);

        setPrevButtonEnabled(true);

        setCaptureButtonEnabled(true);

        // Reports false whatever the presenter says, because the idle state is never shown as
        // playing.
        notifyFullScreenChanged(false);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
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
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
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
    }

    /**
     * Changes none of this fragment's fields. The view reset it might suggest is done by initUi.
     */
    @Override
    public void clearState() {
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Asks playerController, not presenter, so its answer can differ from isPlaying. It returns
     * false when playerController is null.
     */
    public boolean isControllerPlaying() {
        NewVideoPlayerController ctrl = this.playerController;
        // The result is computed before the Tracer calls, so they cannot change what is returned.
        boolean result = ctrl != null && ctrl.isPlaying();
        Tracer.mark();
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
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markAt(0);
        return result;
    }

    /**
     * The status argument is not read, so a cloud status update leaves the fragment unchanged.
     */
    @Override
    public void onCloudStatus(CloudStatusBean status) {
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
        Tracer.markAt(0);
    }

    /**
     * Pauses the presenter and, if it still reports playing, saves displayMode and marks a resume
     * as pending. It does nothing at all when presenter is null.
     */
    public void pausePlayback() {
        MediaPlayerController ctrl = this.presenter;
        if (ctrl != null) {
            // onPause runs before the isPlaying check, so whether the state is saved depends on
            // what the presenter reports after onPause returns.
            ctrl.onPause();

            // remember the mode so playback can be resumed later
            if (isPlaying()) {
                // Hands over the current displayMode, which is 0 unless changed, so the mode that
                // was in effect when the pause happened is what gets saved.
                this.presenter.savePlayState(this.displayMode);
                // Set only inside this branch. A pause while the presenter reports not playing
                // leaves resumePending as it was.
                this.resumePending = true;
            }
        }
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
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * The message argument is not read, so status text reaches no view.
     */
    @Override
    public void onStatusText(String message) {
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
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
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
    }

    /**
     * Only logs; no view or field changes. For example, isMuted true with isAutoPlay true logs
     * "SDK voice state callback: true, UI remains: true" at error level under the tag
     * VideoPlayerFragment.
     */
    @Override
    public void onVoiceStateChanged(boolean isMuted) {
        String str = "SDK voice state callback: " + isMuted + ", UI remains: " + isAutoPlay;
        Logger3.e("VideoPlayerFragment", str);
    }

    /**
     * Empty body: banner updates are ignored by this view.
     */
    @Override
    public void onBannerUpdate(CameraCloudBannerBean banner) {
    }

    /**
     * Maps a player state onto the controls, then tells listeners whether the presenter is now
     * playing.
     */
    @Override
    public void onPlayerStateChanged(VideoPlayerController.PlayState state) {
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
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        // A switch on a null enum throws NullPointerException, so a null state returns here. The
        // full-screen notification below is skipped as well.
        if (state == null) {
            return;
        }

        switch (state) {
            // START and RESUME fall through to the same call, so starting and resuming look
            // identical to this view.
            case START:
            case RESUME:
                startPlayback();
                break;
            case STOP:
                resetPlayControls();
                break;
            // Any other PlayState leaves the controls alone but still reaches the full-screen
            // notification after the switch.
            default:
                break;
        }

        // Read after the switch, so it reflects the presenter's status once startPlayback or
        // resetPlayControls has run. For example, a STOP with the presenter no longer playing
        // gives notifyFullScreenChanged(false).
        boolean playing = isPlaying();
        notifyFullScreenChanged(playing);
    }

    /**
     * Sets no field, including isPaused, so a pause callback changes no state that the other
     * methods read.
     */
    @Override
    public void onPaused() {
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
        Tracer.markAt(0);
        Tracer.markAt(0);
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
        Tracer.markAt(0);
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
    }

    /**
     * Returns true when presenter is null or its isRunning reports false. This is a different test
     * from isPlaying, which uses the presenter's isPlaying.
     */
    public boolean isPlayerIdle() {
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        MediaPlayerController ref = this.presenter;
        // Worked cases: presenter null gives true; isRunning true gives false; isRunning false
        // gives true, even if isPlaying would say otherwise.
        boolean ready = (ref == null) || !ref.isRunning();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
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
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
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
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        return ready;
    }

    /**
     * False when presenter is null; otherwise the presenter's own isPlaying. pausePlayback and
     * onPlayerStateChanged both rely on this answer.
     */
    public boolean isPlaying() {
        MediaPlayerController ref = this.presenter;
        return ref != null && ref.isPlaying();
    }

    /**
     * Sets the view up for a stream that is now ready. It clears isPaused, resets progress to
     * zero, switches to the pause drawable, removes the loading indicator, and shows the controls
     * before scheduling them to hide.
     */
    @Override
    public void onPlaybackReady() {
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        this.isPaused = false;

        // Starts the progress at 0 so a new stream does not inherit the previous position.
        updatePlayProgress(0);

        // Uses the pause drawable, where initUi sets the play drawable, so the button matches the
        // new state.
        setImageRes(this.playButton, R.drawable.camera_cloud_storage_pause);
        hideLoading();

        showControls();

        // Comes after showControls, so the controls appear first and are then queued to hide.
        // initUi cancels such a hide instead.
        scheduleHideControls();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.mark();
        Tracer.markAt(0);
        Tracer.markAt(0);
        Tracer.mark();
    }

    /**
     * Reads the arguments bundle before registering as a listener, so deviceId2 and canSeek are
     * already set when the first notification can arrive.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null when the key is missing, leaving deviceId2 null in
            // that case too.
            this.deviceId2 = arguments.getString("deviceId");

            // The default of true matches the field's initial value, so a missing key and a
            // missing bundle give the same result.
            this.canSeek = arguments.getBoolean("showImageQuality", true);
        }
        // Registers this fragment as a SmartImageQualityTTTCacheNotifier.Listener once per
        // onCreate.
        SmartImageQualityTTTCacheNotifier.register(this);
    }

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
            if (shouldReportInference()) {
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
            CameraAdvancedAbilityUtils.queryDeviceSrEnabled(
                    deviceId2,
                    new SmartImageQualityTTTStore(deviceId2, SmartImageQualityScene.IN_MESSAGE),
                    VideoPlayerFragment::ignoreFlag);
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
            ((SeekBar) controllerView.findViewById(IdRes2.mediacontroller_progress)).setVisibility(View.INVISIBLE);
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
    private LinearLayout controlLayout;

    public void playVideo(CameraMessageBean messageBean, int startPosition) {
        Logger3.debug(TAG, "playVideo - startPosition: " + startPosition + ", messageBean: "
                + (messageBean != null ? messageBean.getId() : "null"));

        // A call while not live, or with a null message, is logged and ignored, so nothing is
        // reset.
        if (!isLive || messageBean == null) {
            Logger3.warn(TAG, "playVideo - preconditions not met");
            return;
        }

        syncScreenMode();
        // Cleared before each new clip so the start report and device id from the previous clip
        // are not reused.
        hasReportedStart = false;
        deviceId = null;

        // A cloud message with cloud files takes the first path; a non-cloud message that still
        // has cloud files takes the second; a message with no cloud files falls back to
        // playMessage.
        if (CameraMessageUtils.isCloudMessage(messageBean)
                 && !TextUtils.isEmpty(messageBean.getCloudVideoFiles())) {
            playCloudMessage(messageBean, messageBean.getCloudVideoFiles(), startPosition);
        } else {
            String cloudPlayGroup = messageBean.getCloudVideoFiles();
            if (!TextUtils.isEmpty(cloudPlayGroup)) {
                playCloudMessage(messageBean, cloudPlayGroup, startPosition);
            } else {
                playMessage(messageBean, startPosition);
            }
        }

        // Orientation is only applied when a screen-mode host exists, landscape or portrait as
        // that host reports.
        if (getScreenModeHost() != null) {
            applyOrientation(isLandscapeScreenMode() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showDownloadProgress(int progress) {
        if (cloudProgressView != null) {
            cloudProgressView.setProgressTxt(progress, "");
        }
    }

    @Override
    public void showToast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopPlay() {
        // Clears the paused flag and restores the play icon and cloud icon, so the UI shows a
        // stopped clip.
        isPaused = false;
        setImageRes(playButton, R.drawable.camera_cloud_storage_play);
        setViewVisibility(cloudIcon, View.VISIBLE);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> progressInfo) {
        if (progressInfo == null || playerController == null) {
            return;
        }

        try {
            // A missing key throws a NullPointerException here, which the catch below logs, and
            // the whole update is skipped.
            int durationValue = progressInfo.get("duration").intValue();
            int progressValue = progressInfo.get("progress").intValue();

            if (duration != durationValue) {
                duration = durationValue;
            }
            progress = progressValue;

            // The maximum is set on every call, even when the bar position itself is throttled.
            playerController.setProgressMax(durationValue);

            // Throttle progress bar updates, but always apply the start and end positions
            long nowTimeStamp = System.currentTimeMillis();
            // Example: the last update was at 1000 ms and the duration is 30. Progress 5 at 1150
            // ms is skipped, but progress 5 at 1250 ms, or progress 0 or 30 at any time, is
            // applied if the clip is playing.
            if ((nowTimeStamp - lastTimestamp > 200 || progressValue == 0 || progressValue == durationValue)
                && isPlaying()) {
                Logger3.debug(TAG, "setProgressBar " + progressValue);
                playerController.setProgress(progressValue, 0);
                lastTimestamp = nowTimeStamp;
            }
        } catch (Exception e) {
            Logger3.error(TAG, "Error in updatePlayProgress: " + e.getMessage());
        }
    }

    public void refreshLayoutIfReady() {
        if (isLoading && multiCameraView != null && isAttached) {
            // Posting runs refreshLayout later on the view's message queue instead of during the
            // current call.
            multiCameraView.post(this::refreshLayout);
        }
    }

    public void onScreenModeChanged(boolean showCloudList) {
        // Only hiding the cloud list forces portrait; showing it leaves the orientation as it is.
        if (!showCloudList) {
            applyOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getContext() == null) {
            return;
        }
        // Created once and reused, with the cancel button reconfigured on every call.
        if (cloudProgressView == null) {
            cloudProgressView = new CloudProgressView(getContext());
        }

        cloudProgressView.isShowCancel(true);
        cloudProgressView.setCancelTxt(getString(ResourceIds20.cancel));
        cloudProgressView.setOnCancelListener(this::cancelDownload);
        cloudProgressView.showDialog();
    }


    private void onVideoViewClicked() {
        if (controlBar != null && controlBar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void enableOrientationListener() {
        setOrientationAble(true);
    }

    /** Lets the screen follow the sensor, or keeps it in portrait. */
    private void setOrientationAble(boolean able) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(able ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initMultiCamera(ScreenMode screenMode) {
        if (multiCameraView != null && screenMode != null) {
            multiCameraView.switchScreenMode(screenMode.getCode());
        }
    }

    private void dispatchOrientationChange() {
        applyOrientation(getResources().getConfiguration().orientation);
    }

    private void showPausedState() {
        setImageRes(playButton, R.drawable.camera_cloud_storage_play);
        showControls();
    }

    private void clearProgress() {
        progress = 0;
        if (playerController != null) {
            playerController.setProgress(0, 0);
        }
    }

    /** One speed choice in the speed bar; a tap selects that speed. */
    private void addSpeedButton(String label, boolean selected) {
        if (controlBar2 == null || getContext() == null) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTag(label);
        button.setSelected(selected);
        button.setOnClickListener(v -> selectPlaybackSpeed(label));
        controlBar2.addView(button);
    }

    private void updateSpeedSelection(String speedTag) {
        if (controlBar2 == null) {
            return;
        }
        for (int i = 0; i < controlBar2.getChildCount(); i++) {
            View child = controlBar2.getChildAt(i);
            child.setSelected(speedTag != null && speedTag.equals(child.getTag()));
        }
    }

    /** Sound only plays at normal speed. */
    private void updateAudioForSpeed(boolean normalSpeed) {
        if (presenter == null) {
            return;
        }
        if (normalSpeed && !isAutoPlay) {
            presenter.enableSound();
        } else {
            presenter.disableSound();
        }
    }

    private void onDisplaySpeedChanged(float speed) {
        updateAudioForSpeed(speed == 1.0f);
    }

    /** Inference (smart image quality) playback is reported when the device's cache has it on. */
    private boolean shouldReportInference() {
        return isTTTCacheEnabled();
    }

    private void setBottomBarVisible(boolean visible) {
        setViewVisibility(bottomBar, visible ? View.VISIBLE : View.GONE);
    }

    private void setControllerVisibility(int visibility) {
        setViewVisibility(playerController, visibility);
    }

    private void updateMuteState() {
        setMuteIcon(presenter != null && !presenter.isSoundOn());
    }

    private boolean isPlayingNow() {
        return presenter != null && presenter.isRunning();
    }

    private boolean isPlaybackStarted() {
        return presenter != null && presenter.isStarted();
    }

    private boolean isSquareBorder() {
        return cameraView != null && cameraView.getWidth() > 0 && cameraView.getWidth() == cameraView.getHeight();
    }

    private void releasePlayer() {
        if (playerController != null) {
            playerController.reset();
        }
    }

    private boolean isEventReportEnabled() {
        return !TextUtils.isEmpty(deviceId2);
    }

    private int getRenderViewHeight() {
        return cameraView != null ? cameraView.getHeight() : 0;
    }

    /**
     * Adapter that passes each player state and position in milliseconds to handlePlayerState.
     */
    private class MediaControl implements NewVideoPlayerController.MediaPlayerControlImpl {
        @Override
        public void onMediaEvent(NewVideoPlayerController.PlayerState playerState, int positionMs) {
            handlePlayerState(playerState, positionMs);
        }
    }
}
