/*
 * Provides the cloud-storage screen as an Android Fragment that ties a cloud presenter to a set of
 * helper objects and reacts to timeline drags, multi-camera layout changes and recommendation
 * data. While the timeline is dragged, the control overlay follows the presenter's recording
 * state. On release the fragment either restores controls for the current play state or calls
 * startCloudRecordWithCallback, and in its onStop callback plays the chosen time piece through the
 * presenter. Layout callbacks update the shared screenMode field, the animation image and the
 * short-mode controls, then refresh the banner and the cloud layout. Recommendation data refreshes
 * the banner only while the fragment is resumed and visible.
 *
 * A cloud storage fragment for a camera panel that shows a promotional banner, binds the
 * presenter's cloud camera to the image quality assist, and reports a cloud page view at most
 * once. The presenter and assist are shared fields read by several methods, and the `cloudEnabled`
 * and `bannerHidden` flags carry state between calls. The banner image arrives through an
 * asynchronous `GlideBitmapLoadUtils.c` callback and is applied later on the container's message
 * queue. A link returned by `PushRecommendCache.takePendingLink` is passed to `Router2.b`.
 *
 * Hosts the cloud storage playback screen and answers the presenter's view callbacks. Shared
 * fields tie the flows together. screenMode is advanced by the layout toggle and then pushed to
 * the animation image, the animator and the video assist, and the orientation handler applies it
 * again. A tapped recommended material is routed to a mini-app, an H5 page or the presenter's
 * cloud storage URL, and the click is then reported with data from materialRecommendMap. The
 * temporary speed boost first saves the presenter's AI speed state and last multiple, and then
 * forces a fixed multiple.
 *
 * Drives a cloud storage playback panel: it decides whether the smart event entry is shown,
 * restores playback speed after a temporary speed block, tags session reports with one random id,
 * and runs work once smart image quality support is known. refreshSmartEvent combines local checks
 * with a server switch and applies the result on the UI thread. restoreSpeed works from the speed
 * flags and lastSpeedMultiple and then resets them. presenter, visibilityAssist and
 * imageQualityAssist are read from several methods and checked for null before each use.
 *
 * Sets up and drives a camera's cloud-recording storage panel. initPresenter reads device, home,
 * rotation and start-time settings from the hosting panel activity or from the intent extras. It
 * then picks a presenter and a model (a door-lock model when one is provided) and attaches this
 * fragment as the view. applyOrientation pushes the portrait flag into every assist and defers a
 * storage-state refresh to the next message. The loading overlay is found lazily and its frame
 * animation is started or reset along with its visibility. presenter must be set before
 * applyOrientation or openBacktraceMiniApp run, because both call it without a null check.
 *
 * Builds the cloud-storage playback panel on top of views already inflated into this fragment's
 * layout. initViews looks up the control layouts, builds the animator over them, forwards two icon
 * clicks, attaches the multi-camera callback and then refreshes icons and orientation.
 * setupImageQuality shows the smart image-quality control only when it is enabled and supported,
 * then fetches purchase state for real devices and applies it on the UI thread. initStorageData
 * binds visibilityAssist to deviceId and routes its values to onControlValue, so deviceId and
 * visibilityAssist must be set before it runs. isTouchInsideVideo hit-tests a touch against the
 * on-screen bounds of the video view.
 *
 * Hosts the cloud storage panel as a fragment that serves as the presenter's view and as listener
 * for several assist helpers, keeping the presenter, the dialog assist and an optional custom
 * listener in fields that its methods share. Deleting first pauses the video through the
 * presenter, then asks through the dialog assist which option to take. The second choice hands a
 * status callback to the presenter's deleteToday, and the user's decision is passed back to the
 * presenter's own check listener. A recommendation sheet is built from the stored materials list
 * inside a full-screen translucent dialog, with the sheet starting just below an anchor view.
 *
 * Runs the panel for playing cloud-recorded video as an Android Fragment. Playback, download and
 * tap handling go to an ICameraCloudPresenter, and screen state goes to assist objects for the
 * time range, the video view and the controls. The fragment registers itself as the listener for
 * those collaborators: view clicks, list events, bird identity and smart-image-quality cache
 * changes. Pausing runs in a fixed order: the time-range assist is suspended, the storage listener
 * is told, the control assist is switched to paused, and only then is the presenter asked to
 * pause. Feature checks combine the device id, an optional custom listener and the presenter's
 * play state, and teardown calls the presenter's onDestroy at most once per instance.
 *
 * Runs the cloud-storage panel of a camera device. It shows a layout icon during playback, builds
 * the top banner from cached recommendations plus local device-removed and service-failure
 * notices, and sends record clicks and the first data loads to the presenter. The methods share
 * isRemovedDevice, cloudStatus, isClickClose and the material list and map, and the banner reads
 * them at the moment it is rebuilt. initData runs its queries once, guarded by the presenter's
 * request flag. The banner shows only after the fragment's view exists.
 *
 * Runs the cloud-storage playback screen of a camera panel by connecting a presenter to a set of
 * assist objects, each of which owns one part of the view. initView builds these assists in a
 * fixed order from the device id, the panel config and the presenter. It creates either a custom
 * assist or an AI-detection assist, depending on the business type, and then reads pickup support
 * from the IPC SDK's camera config. Flags such as the removed state, the selected index and the
 * default tab setting are read once there and passed on to the assists. Work started off the UI
 * thread goes through runOnUiThreadSafe, which drops it if the activity is gone or the fragment is
 * no longer added.
 *
 * Serves as the cloud-storage screen for one camera device, holding the presenter, two assist
 * helpers, an image animator, a loading view, the device id and the current screen mode. Static
 * accessors that take the fragment as a parameter let other code read the cloud assist, AI assist,
 * animator, device id and screen mode, and set the screen mode, without touching the fields
 * directly. Setup and resume both end in restoreVideoPosition, so the two paths share one restore
 * step. The cloud-storage request goes through the presenter with the current home id, so the
 * presenter must be assigned before loadCloudStorageUrl runs. Three small helpers close or confirm
 * a dialog that the caller passes in.
 *
 * Hosts the cloud storage screen, taking calls from its presenter, view helpers and dialogs. Every
 * recording request goes through startCloudRecordWithCallback, which shows a confirmation dialog
 * with the presenter's recording state. A wrapping callback runs its own step (a notice to
 * aovAssist, or stopping the local MP4) before passing the result to the caller. Full-screen
 * permission combines the presenter's package rule with the menu, popup and control state held by
 * visibilityAssist.
 *
 * Hosts cloud-recording playback for one camera device and answers callbacks from its presenter,
 * list, bird-identify, click and image-quality helpers. On the analytics side, each call to
 * reportLeaveCameraPage sends an entry report and a time-spent report covering the span since the
 * previous call, then restarts that span, so lastActionTime is the only state carried between
 * calls. On the touch side, handleTouchEvent gates each event on whether temporary speed is
 * available and whether the touch lies inside the video. It lazily builds one GestureDetector that
 * turns a long press into a speed boost, and it restores normal speed whenever the touch ends, is
 * cancelled or leaves that gate. fakeConfigurationChange and goToAiDetectConfig are thin bridges:
 * one builds an orientation-only Configuration for applyOrientation, the other forwards the
 * current home id to the presenter when one is set.
 *
 * Routes every button, tap and menu choice of a cloud-storage playback screen to the presenter and
 * to the helper assists that own each piece of UI. onViewClick switches on the click type, and
 * most branches first read state from presenter, aovAssist or visibilityAssist, then call the
 * presenter or open a dialog. Day changes, the calendar and the event list go through
 * startCloudRecordWithCallback and do their work only inside its onStop callback. Delete and
 * download hand a listener to the presenter or dialogAssist and act on the user's answer later.
 * While aovAssist reports range mode, the playback and day-navigation clicks do nothing.
 *
 * Android fragment for a camera's cloud-storage panel. It takes its host activity as an
 * IStorageListener in onAttach and caches the device id and custom listener from it. The presenter
 * reports through the ICameraCloudView callbacks: delete and download results, permissions, the
 * banner and the storage URL. The fragment passes each result to a helper: dialogs go to
 * CloudDialogAssist, the list to CloudRecyclerViewAssist, the time-range panel to
 * CloudTimeRangeAssist and control visibility to CloudControlAssist. Registration with the
 * image-quality notifier in onCreate is undone in onDestroy, which also releases the helpers and
 * cancels scheduled tasks.
 *
 * Cloud video playback screen that passes Android lifecycle events and presenter callbacks on to a
 * set of assist helpers that own the views. The lifecycle methods drive the presenter. onResume
 * either resumes a session whose data was already requested or starts the first load, onPause
 * either pauses playback or takes the destroy path when the host activity is finishing, and
 * onStart closes any floating camera window. Presenter callbacks for first frame, snapshot, record
 * type, mute, speed and record status become calls on the control assist, and every failure shows
 * the same kind of tip dialog. A latch field lets the inference_play session report fire once, and
 * only when this device's smart image quality cache changes during playback.
 *
 * Drives the cloud-recording playback screen of a camera panel: a presenter reports play states,
 * AI tags, day lists and frame times through the view callbacks, and each callback hands the work
 * to helper assists that own the timeline, list, toolbar, dialogs and image-quality view.
 * onViewCreated must run first, since it creates the presenter and the assists that every later
 * callback uses without a null check. A few flags (aiSpeedApplied, inferencePlayed, selectedIndex,
 * deviceRemoved) carry state between callbacks. Play-state handling is the core: onVideoPlayStatus
 * updates the controls, resets per-playback flags when playback ends, and tells the image-quality
 * logic whether it may run.
 *
 * Receives cloud-storage playback updates from a presenter through view callbacks and hands each
 * one to a helper assist that owns part of the screen. Time-range lists go to the recycler-view
 * assist together with the presenter's current play timestamp. Time pieces go to the time-range
 * assist. Detect and AI tag refreshes go to the custom and AI-detect assists. Each time-range
 * update also recomputes the control assist's visibility from the playback assist's resolved
 * state. The assist fields are shared state set outside these callbacks, which only read them, and
 * null-check only the custom and AI-detect assists.
 * 
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.multicameraV2.UiConfig;
import com.calverex.smart.camera.middleware.widget.ThingMultiCameraBean;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.HashMap;
import java.util.List;
import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.Logger4;
import unnamed.CloudController;
import unnamed.CloudTimeRangeAssist;
import unnamed.Tracer;
import unnamed.ImageAnimator;
import unnamed.DelayedTaskScheduler;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import unnamed.Logger3;
import unnamed.ServiceManager;
import unnamed.Router2;
import android.os.Bundle;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import unnamed.ResIds;
import unnamed.RouteBuilder;
import androidx.annotation.NonNull;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.ipc.camera.ttt.cameramanager.CameraAdvancedAbilityUtils;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.cloud.service.ICloudPaneMicroService;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.UUID;
import unnamed.ServiceLocator;
import unnamed.FeatureSwitch;
import unnamed.DefaultCloudPaneMicroService;
import unnamed.SessionReporter;
import unnamed.SmartImageQualityScene;
import unnamed.FeatureDefaults;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.storage.AbsStorageCustomPanelMicroService;
import unnamed.BundleValueReader;
import unnamed.DefaultCustomListener;
import unnamed.ResIds2;
import android.view.MotionEvent;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import java.util.Arrays;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.bumptech.glide.Glide;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.camera.uiview.dialog.CloudPlaybackSpeedDialog;
import unnamed.AttrIds;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DimenIds;
import unnamed.LayoutIds;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.StringIds;
import unnamed.ViewIds;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLensNameVisibility;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import unnamed.DialogHost;
import unnamed.PanelStrings;
import unnamed.EnhancedDeviceChecker;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.calverex.smart.camera.panelimpl.doorbell.bean.SmartRecommendResultVO;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLayoutIconResolver;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import java.util.ArrayList;
import unnamed.ColorIds;
import unnamed.Logger;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.sdk.bean.ProductBean;
import unnamed.CameraLog;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import java.util.Map;
import unnamed.TraceManager;
import unnamed.PermissionUtils;
import unnamed.ResourceIds19;
import unnamed.CloudSelectedTime;
import android.content.Context;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import unnamed.StorageLayouts;
import unnamed.StorageStrings;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import unnamed.ResourceIds;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import unnamed.DateUtils;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import unnamed.PlaybackAssistBase;

/**
 * 云存储界面，查询云存数据，播放视频
 *
 * Cloud storage panel fragment.
 *
 * Implements the assists' click, list and bird-identity listener interfaces, so assists built with
 * this fragment as their listener call back into it.
 *
 * Acts as the receiving side for several contracts at once: the cloud storage and camera cloud
 * view interfaces, view clicks from the visibility assist, recycler events from the recycler
 * assist, bird identification results and image quality cache updates. Because one instance is
 * registered in all these roles, its fields are shared state that every callback path can read or
 * change.
 *
 * 云存储界面
 *
 * Implements the view contract for ICameraCloudPresenter plus several listener interfaces, so the
 * presenter and the assist helpers all call back into this one fragment instead of separate
 * listener objects.
 *
 * Acts as the presenter's view (ICameraCloudView) and as the listener for view clicks, recycler
 * events, bird identification and image-quality cache notices, so a single instance stands behind
 * several callback interfaces. Its fields hold the assists that onViewClick drives, and several of
 * them may be null.
 *
 * Besides the presenter view callbacks, it implements click, list, bird-identification and
 * cache-notifier listener interfaces so the helpers can call back into it.
 *
 * 云视频播放页面
 *
 * Besides the cloud view contract, the class registers as listener for view clicks, recycler
 * events, bird identification and image-quality cache notices, so one instance serves as the
 * callback target for all of these helpers.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Used as the log tag in recommendLoadedListener's Logger4.e call; the bracketed STORAGE and
     * CLOUD prefixes let a log filter match this class under either group.
     */
    private static final String TAG = "[STORAGE][CLOUD]CloudStorageFragment";

    /**
     * Protected, so subclasses can reach it. Every listener below calls it with no null check, so
     * it must be assigned before the timebar, the multi-camera view or the record callbacks can
     * call into this fragment.
     */
    protected ICameraCloudPresenter presenter;

    /**
     * Package-private rather than private, so other classes in this package can read or set it
     * directly; no null handling for it appears here.
     */
    String deviceId;

    /**
     * Starts false, so tabs are not shown by default unless other code sets this flag.
     */
    private boolean defaultShowTabs = false;

    /**
     * List assist. onRecordType passes the record type to it, and onResume calls m on it when it
     * exists.
     */
    private CloudRecyclerViewAssist recyclerViewAssist;
    /**
     * Like recyclerViewAssist above, this helper is not created in any field initializer, so it
     * stays null until it is assigned elsewhere in the fragment.
     */
    private CloudDialogAssist dialogAssist;

    //界面显示控制如显示和播放或暂停
    CloudControlAssist visibilityAssist;

    //视频视图辅助类
    private CloudVideoViewAssist videoViewAssist;

    //时间轴辅助类
    private CloudTimeRangeAssist aovAssist;

    //云存日历辅助类
    private CloudCalenderAssist calendarAssist;
    /**
     * This field and the helpers declared just above start as null. aovAssist is dereferenced
     * through getTimebar() in every finish path of barMoveListener, and visibilityAssist in every
     * drag callback, all without null checks, so both must be set before the timeline can send
     * events.
     */
    private CloudPlaybackAssist cloudBottomBar;

    /**
     * Built only when the presenter does not report a door-lock business type, so it is null
     * whenever cloudAssist is set.
     */
    private CloudAiDetectAssist aiAssist;

    /**
     * Two separate objects share the cloudAssist name, one a CloudCustomAssist and the other a
     * CloudController. Keep them apart when wiring callbacks, because the names alone do not show
     * which one a call site needs.
     */
    private CloudCustomAssist cloudAssist;
    /**
     * Panel toggled by CONTROL_PANEL. A click while it is showing dismisses it instead of showing
     * it again.
     */
    private CloudController cloudAssist2;

    private CloudIdentifyBirdAssist birdIdentifyAssist;

    /**
     * Told to begin a silent speed block when the boost starts, so it is active while the
     * temporary multiple applies. May be null.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Optional listener, only notified when non-null. pauseCloudPlayback tells it about the pause
     * before the presenter is asked to pause.
     */
    private IStorageListener storageListener;
    /**
     * Optional; while it is null, smart image quality counts as supported.
     */
    private ICameraStorageCustomListener customListener;

    /**
     * When true, refreshSmartEvent always disables the smart event entry, whatever the other
     * checks say.
     */
    private boolean deviceRemoved = false;

    /**
     * Checked by startAnimationIfVisible, so it must be assigned before that method runs or the
     * visibility check throws a NullPointerException.
     */
    private View loadingView;
    /**
     * Null until the first touch that passes the speed and inside-video gate; from then on the
     * same detector, bound to the activity current at creation, handles every later gesture.
     */
    private GestureDetector gestureDetector;

    private String sourceTag;

    /**
     * Both pending flags start false, and they are plain booleans with no locking, like the other
     * state on this fragment.
     */
    private boolean pendingRefresh;

    private boolean pendingResume;
    /**
     * 家庭id
     */
    private String cloudText = "";
    /**
     * Guard used by destroy. Once it is true, destroy never calls presenter.onDestroy again. It is
     * set even if the presenter was null on the first call.
     */
    private boolean dataRequested = false;

    /**
     * Final and created together with the fragment, so one scheduler instance lasts for the
     * fragment's whole lifetime and is never swapped out.
     */
    private final DelayedTaskScheduler stateHolder = new DelayedTaskScheduler();
    /**
     * Starts true, while lastActionTime below starts at 0, so until an action is recorded any time
     * comparison works against zero.
     */
    private boolean autoResume = true;
    /**
     * Wall-clock millis of the last reportLeaveCameraPage call; 0 means no start stamp exists yet,
     * which suppresses reporting on the first call.
     */
    private long lastActionTime = 0L;

    /**
     * selectedIndex2 starts at 0 while selectedIndex further down starts at -1. They are separate
     * counters with different start values, so changing one has no effect on the other.
     */
    private int selectedIndex2 = 0;

    /**
     * Timeline drag handler with three phases: move, action down and move finish. Only move and
     * finish change the control overlay.
     */
    private CloudTimebarView.OnBarMoveListener barMoveListener = new CloudTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMove(long lastValue, long dragDuration, long dragSpeed) {
            // presenter.isRecording() is read again on every move event, so the overlay tracks the
            // recording state live for the whole drag rather than only at its start.
            if (presenter.isRecording()) {
                visibilityAssist.showRecordingControls(false);
            } else {
                visibilityAssist.showIdleControls(false);
            }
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
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
        }

        @Override
        public void onBarActionDown() {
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
            Tracer.step(0);
            Tracer.step(0);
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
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
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
        }

        // Suppresses Android lint's CheckResult check for this method only; the code's behaviour
        // does not change.
        @SuppressLint("CheckResult")
        @Override
        public void onBarMoveFinish(long startValue, long endValue, long valueInMove) {
            // All three values equal to -1 acts as a sentinel for a release with no usable
            // position. Only the full combination counts: start -1, end -1 and valueInMove 500 is
            // not a sentinel and goes on to the record path below.
            if (-1L == startValue && -1L == endValue && -1L == valueInMove) {
                // Recording is tested first, so while recording the play state is never consulted
                // and only the recording controls are shown.
                if (presenter.isRecording()) {
                    //正在预览情况下无需对播放和暂停做任何处理
                    visibilityAssist.showRecordingControls(false);
                } else {
                    // The play state is checked in a fixed order, PLAY_PAUSE first and then
                    // PLAYING; any other state falls through to the idle controls.
                    if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                        visibilityAssist.showPlayControls(true, presenter.getPermission());
                        // In the paused branch the play controls are shown first and
                        // stopPlayback() is then called, so a paused clip is stopped rather than
                        // left paused when the drag ends with no position.
                        stopPlayback();
                    } else if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                        visibilityAssist.showPlayControls(true, presenter.getPermission());
                    } else {
                        visibilityAssist.showIdleControls(false);
                    }
                }
                // Runs after every sentinel branch and before the return, so the timebar's
                // setCanQueryData call happens whichever controls were chosen.
                aovAssist.getTimebar().setCanQueryData();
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
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                return;
            }
            // The recording state is captured now, before the callback is created. onStop reads
            // this snapshot, not a fresh presenter call, so its controls reflect the state at
            // release even if recording changes before the callback runs. The local is also
            // effectively final, as the anonymous class requires.
            boolean isRecording = presenter.isRecording();

            // The outcome splits across the callback: onContinue only calls setCanQueryData, while
            // onStop shows controls, starts time-piece playback and then calls setCanQueryData, so
            // both paths end with that call.
            startCloudRecordWithCallback(new RecordCallback() {
                @Override
                public void onContinue() {
                    aovAssist.getTimebar().setCanQueryData();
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
                }

                @Override
                public void onStop() {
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
                    Tracer.mark();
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
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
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
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    // Uses the snapshot taken at release. Recording shows the recording controls
                    // with true; otherwise the play controls are shown, with
                    // presenter.getPermission() passed in.
                    if (isRecording) {
                        visibilityAssist.showRecordingControls(true);
                    } else {
                        visibilityAssist.showPlayControls(true, presenter.getPermission());
                    }
                    // The bean copies the drag result. For example, start 100, end 400 and
                    // valueInMove 250 give a bean with start 100, play time 250 and end 400.
                    TimePieceBean timePieceBean = new TimePieceBean();
                    // The (int) casts keep only the low 32 bits of each long, so 5000L stays 5000,
                    // but any value above Integer.MAX_VALUE (2147483647) would wrap. All three
                    // positions must therefore fit in an int.
                    timePieceBean.setStartTime((int) startValue);
                    timePieceBean.setPlayTime((int) valueInMove);
                    timePieceBean.setEndTime((int) endValue);
                    // Playback is requested only after the controls are switched, and
                    // setCanQueryData runs after the request has been made.
                    presenter.playByTimePieceData(timePieceBean);
                    aovAssist.getTimebar().setCanQueryData();
                }
            });
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
        }
    };

    /**
     * Both flags here start false and are plain fields, read and written with no synchronization.
     */
    private boolean cloudEnabled = false;

    /**
     * Latch for the inference_play report. Once it is true, onSmartImageQualityTTTCacheChanged
     * returns at once, and the code here never sets it back to false.
     */
    private boolean inferencePlayed = false;

    /**
     * The animator can be null. onLayoutStatusChanged checks it before calling updateScreenMode,
     * while animationImage is passed to the static ImageAnimator.applyScreenMode with no check of
     * its own here.
     */
    private ImageAnimator animator;
    /**
     * The materials list and the material-to-recommend map are not initialized here, so both stay
     * null until they are assigned.
     */
    private List<RecommendMiniAppBean.Material> materials;
    /**
     * Looked up only when a click is reported. A null map or a material with no entry makes the
     * report fall back to default values.
     */
    private HashMap<RecommendMiniAppBean.Material, RecommendMiniAppBean.Recommend> materialRecommendMap;
    /**
     * Shown only in portrait; assigned in initViews and null if the layout lacks the view.
     */
    private ImageView animationImage;

    /**
     * Forwards clicks to onLeftIconClick; the listener is set only when the view exists in the
     * layout.
     */
    private ImageView leftIcon;

    /**
     * Forwards clicks to onRightIconClick under the same existence check as leftIcon.
     */
    private ImageView rightIcon;
    /**
     * Holds a ScreenMode code as an int and starts at SHORT. The layout callback writes only
     * non-horizontal codes, so this field always holds the last non-horizontal mode seen.
     */
    private int screenMode = ScreenMode.SHORT.getCode();
    /**
     * The last non-empty link in the cached list wins. It is never cleared, so an older link stays
     * when a later call finds none.
     */
    private String fullLink;
    /**
     * Final, so the multi-camera view always gets the same callback object. Of its four handlers,
     * only onLayoutStatusChanged touches this fragment's fields and views.
     */
    private final ThingMultiCameraViewV2.MultiCameraViewCallback multiCameraCallback =
            new ThingMultiCameraViewV2.MultiCameraViewCallback() {

                @Override
                public void onVideoSelect(ThingMultiCameraBean video) {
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
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                }

                @Override
                public void onLayoutStatusChanged(UiConfig uiConfig) {
                    // A null config or a null screen mode returns at once, which also skips the
                    // banner and layout refresh that otherwise run at the end.
                    if (uiConfig==null || uiConfig.getScreenMode()==null) {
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
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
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
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.mark();
                        return;
                    }
                    // Modes are compared by their int codes through getCode() rather than as enum
                    // values.
                    int rawScreenMode = uiConfig.getScreenMode().getCode();
                    // Horizontal leaves screenMode, the animator and the image unchanged. For
                    // example, moving from SHORT to HORIZONTAL keeps the SHORT code stored, and
                    // only the banner and layout refresh below run.
                    if (rawScreenMode != ScreenMode.HORIZONTAL.getCode()) {
                        screenMode = rawScreenMode;
                        // The animator is only told about the new mode when it exists; the static
                        // call below updates the image in either case.
                        if (animator != null) {
                            animator
                                    .updateScreenMode(screenMode);
                        }
                        // Static, and not tied to the animator instance, so animationImage follows
                        // the screen mode even before any animator is created.
                        ImageAnimator
                                .applyScreenMode(animationImage,
                                        screenMode);

                        // Only a switch to SHORT notifies visibilityAssist. Other non-horizontal
                        // modes update the animation but leave the controls as they are.
                        if (rawScreenMode ==
                                ScreenMode.SHORT.getCode
                                        ()) {
                            // visibilityAssist has no field initializer, so this check skips the
                            // notification when it has not been assigned yet.
                            if (visibilityAssist !=
                                    null) {
                                visibilityAssist.onShortScreenMode();
                            }
                        }
                    }

                    // Runs for every non-null config, horizontal included. The banner is updated
                    // before the cloud layout, so the layout step sees the banner's new
                    // visibility.
                    updateRecommendBanner();

                    updateCloudLayout();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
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
                    Tracer.step(0);
                    Tracer.mark();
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
                    Tracer.mark();
                }

                @Override
                public void onLocalizerViewLocated(String cid, String name) {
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
                    Tracer.mark();
                    Tracer.step(0);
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
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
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
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                }

                @Override
                public void onSwipeAtVideoIndex(int newIndex, int oldIndex, int count) {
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
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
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
                    Tracer.step(0);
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
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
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
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                }
            };

    /**
     * Starts at -1 where selectedIndex2 starts at 0. Keep the two apart when changing selection
     * logic.
     */
    private int selectedIndex = -1;

    /**
     * Starts false, so control permission is off until this flag is set.
     */
    private boolean hasControlPermission = false;

    /**
     * When true, recommendLoadedListener skips the banner refresh even if new data has arrived.
     */
    private boolean bannerHidden = false;

    /**
     * Final, so one listener instance exists per fragment and any register or remove call passes
     * the same object.
     */
    private final PushRecommendCache.OnRecommendDataLoadedListener recommendLoadedListener =
        new PushRecommendCache.OnRecommendDataLoadedListener() {
            @Override
            public void onRecommendDataLoaded() {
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
                // The banner is refreshed only when the fragment is resumed, the banner is not
                // hidden and the fragment itself is not hidden. For example, data that arrives
                // while the fragment is paused returns here and does not refresh the banner.
                if (!isResumed() || bannerHidden || isHidden()) return;
                // Logged under TAG just before the refresh, so a log entry appears only when the
                // guard above has passed.
                Logger4.e(TAG, "recommend data loaded, refresh banner");
                updateRecommendBanner();
            }
        };

    /**
     * Starts at 1, so the last speed multiple reads as 1 until another value is stored.
     */
    private int lastSpeedMultiple = 1;

    /**
     * Starts true, like autoResume above.
     */
    private boolean autoPlay = true;

    private void bindCameraToAssist() {
        // Binding is skipped silently when the assist or presenter is missing, or when the
        // presenter has no cloud camera yet; nothing here retries it.
        if (imageQualityAssist != null && presenter != null) {
            IThingCloudCamera camera = presenter.getCloudCamera();
            if (camera != null) {
                imageQualityAssist.bindCloudCamera(camera);
            }
        }
    }

    private void onMaterialItemClick(RecommendMiniAppBean.Material material, View view) {
        onMaterialClicked(material);
    }

    private void hideBanner(View bannerContainer, View view) {
        // `GONE` also removes the banner's space from the layout, not just its drawing.
        bannerHidden = true;
        bannerContainer.setVisibility(View.GONE);
    }

    private void loadBannerBackground(View bannerContainer, TextView btnPlay, String imageUrl) {
        // Color 0 makes the button background fully transparent, and this happens even when the
        // image is never loaded below.
        btnPlay.setBackgroundColor(0);

        // A detached fragment has no context, so no image load is started.
        if (getContext() == null) {
            return;
        }

        GlideBitmapLoadUtils.loadBitmap(
                getContext(),
                imageUrl,
                null,
                null,
                new GlideBitmapLoadUtils.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // `getConfig` can return null, so ARGB_8888 is the fallback. The
                            // immutable copy gives the posted runnable its own bitmap instead of
                            // the one handed to the callback.
                            final Bitmap finalBgBitmap = bitmap.copy(
                                    bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888,
                                    false
                            );

                            // Use post() so the view width is known before applying the background
                            bannerContainer.post(() -> {
                                // A width of 0 means the container has not been measured yet.
                                int viewWidth = bannerContainer.getWidth();

                                // If the view is not laid out, apply without scaling
                                if (viewWidth <= 0) {
                                    bannerContainer.setBackground(new BitmapDrawable(bannerContainer.getResources(), finalBgBitmap));
                                    return;
                                }

                                // The bitmap is scaled to the container width, and the height
                                // follows the same factor. For a 540x200 bitmap in a 1080-wide
                                // view, `scaleX` is 2.0 and `targetHeight` is 400; the int cast
                                // truncates any fraction.
                                float scaleX = (float) viewWidth / finalBgBitmap.getWidth();
                                int targetHeight = (int) (finalBgBitmap.getHeight() * scaleX);

                                // Scale to fit the width, keeping the aspect ratio
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalBgBitmap, viewWidth, targetHeight, true);

                                // Centered background drawable
                                BitmapDrawable bgDrawable = new BitmapDrawable(bannerContainer.getResources(), scaledBitmap);
                                // Center gravity stops the drawable from stretching, so a scaled
                                // height different from the container's is centered vertically.
                                bgDrawable.setGravity(android.view.Gravity.CENTER);
                                bannerContainer.setBackground(bgDrawable);
                            });
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure only a log line is written: the button stays transparent and
                        // the container keeps its earlier background.
                        Logger3.warn(TAG, "loadBannerBackground failed, url=" + imageUrl);
                    }
                }
        );
    }

    private void checkRedirectAfterEnter() {
        String fullLink = PushRecommendCache.takePendingLink();
        // A null result means no link is cached, and then no navigation happens.
        if (fullLink != null) {
            Logger3.e(TAG, "checkRedirectAfterEnter, redirect to mini app, fullLink=" + fullLink);
            Router2.open(getContext(), fullLink);
        }
    }

    private void reportPageView() {
        // The guards run in order: already reported, door-lock business type, hidden, then no
        // report service.
        if (cloudEnabled) {
            return;
        }
        if (presenter != null && presenter.isDoorLockBizType()) {
            return;
        }
        // Do not report events when not foreground
        if (isHidden()) {
            return;
        }

        AbsCameraEventReportService cameraEventReportService =
                (AbsCameraEventReportService) ServiceManager.getInstance().getService(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService == null) {
            return;
        }

        // The flag is set only after every guard passes. A call made while hidden or without the
        // service can therefore still report later, but the first successful call blocks every
        // later one.
        cloudEnabled = true;
        reportSession("page_view_cloud");
    }

    /**
     * Fixed multiple that enableCloudSpeedBoost passes to setPlayCloudDataSpeedTemporarily,
     * whatever multiple was in use before.
     */
    private static final int AI_SPEED_MULTIPLE = 7;
    /**
     * Once true, enableCloudSpeedBoost returns at once. A second call therefore cannot replace the
     * saved state with values read while the temporary speed is already in force.
     */
    private boolean aiSpeedApplied;
    /**
     * True when the presenter reported AI speed as either playing or cached at the moment the
     * boost began.
     */
    private boolean aiSpeedActive;

    /**
     * Needs the video assist. Without it the method returns before restoring a position or
     * refreshing the layout icons.
     */
    private void restoreVideoPosition() {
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // Read into a local once, so the null check and getSavedPosition use the same reference.
        CloudVideoViewAssist assist = videoViewAssist;
        if (assist == null) {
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
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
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
            Tracer.record(0);
            return;
        }
        int savedPosition = assist.getSavedPosition();
        // A negative value means no position was saved. For example, -1 is skipped while 0 is
        // restored as the first position.
        if (savedPosition >= 0) {
            videoViewAssist.restorePosition(savedPosition);
        }
        // Runs whenever the assist exists, whether or not a position was restored, so the icons
        // match the current layout.
        updateLayoutIcons();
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
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Opens the target of a recommended material and reports the click.
     *
     * @param material the clicked material
     */
    private void onMaterialClicked(RecommendMiniAppBean.Material material) {
        Tracer.mark();
        Tracer.mark();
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
        // A null material neither navigates nor reports, because the report below needs the
        // material as its map key.
        if (material == null) {
            return;
        }
        // Non-notification materials ignore their own path and access type. They open the mini-app
        // through cloudAssist, or else request the cloud storage URL for the current home.
        if (!material.isAtopNotification()) {
            CloudCustomAssist assist = cloudAssist;
            if (assist != null) {
                assist.openMiniApp(getActivity());
            } else {
                presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
            }
        } else if (material.getAbsolutePath() != null && material.getAccessType() != null) {
            int accessType = material.getAccessType();
            // Access types 0, 2 and 6 open the miniApp route with the path as its url parameter,
            // and type 1 opens the path as an H5 page. Any other type opens nothing: for example,
            // type 3 skips both branches and only reports.
            if (accessType != 0 && accessType != 2 && accessType != 6) {
                if (accessType == 1) {
                    UrlRouterUtils.gotoH5(material.getAbsolutePath());
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", material.getAbsolutePath());
                Router2.open(new RouteBuilder(getContext(), "miniApp").withParams(bundle));
            }
        }
        // Built for every non-null material, whichever branch ran above, including the ones that
        // opened nothing.
        HashMap<String, Object> builder = new HashMap<>();
        // Null when the map is absent or holds no entry for this exact material.
        RecommendMiniAppBean.Recommend recommend = this.materialRecommendMap != null ?
                this.materialRecommendMap.get(material) :
                null;
        // Missing values turn into an empty string or 0, so the report always carries all four
        // keys. For example, a material with no recommend entry sends push_id "" and 0 for both
        // content fields.
        builder.put("push_id", (recommend == null || recommend.getRecommendCode() == null) ? "" : recommend.getRecommendCode());
        builder.put("content_form", (recommend == null || recommend.getContentForm() == null) ? 0 : recommend.getContentForm());
        builder.put("content_type", (recommend == null || recommend.getContentType() == null) ? 0 : recommend.getContentType());
        builder.put("scene", 4);
        // Sends the filled map through the device operator's log reporting, under a fixed key
        // string.
        ThingOSDevice.getDeviceOperator().reportLog("1b70ff991328ab67d606712f45497bd9", builder);
    }

    /**
     * Cycles to the next screen mode, stores it, and then sends that same stored value to every
     * consumer. Layout icons and orientation are refreshed last, so they see the new mode.
     */
    private void toggleScreenMode() {
        screenMode = ImageAnimator.nextScreenMode(screenMode);
        // Updates the animation image's frame before the animator and the video assist apply the
        // mode.
        ImageAnimator.showFrame(animationImage, screenMode);
        if (animator != null) {
            animator.apply(screenMode);
        }
        if (videoViewAssist != null) {
            videoViewAssist.applyScreenMode(screenMode);
        }
        updateLayoutIcons();
        refreshOrientation();
    }

    /**
     * The materials field is cleared first, so it ends up null even when the view has already been
     * destroyed.
     */
    private void clearMaterialsAndHideBanner() {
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        this.materials = null;
        // getView returns null before the view is created or after it is destroyed. In that case
        // there is no banner to hide.
        View root = getView();
        if (root == null) {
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
            return;
        }
        View banner = root.findViewById(ResIds.recommend_banner);
        if (banner != null) {
            // Hiding the banner alone would keep its background drawable attached. Clearing the
            // background also drops that reference.
            banner.setVisibility(View.GONE);
            banner.setBackground(null);
        }
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.record(0);
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Reapplies the screen mode after the orientation changed.
     *
     * @param portrait whether the new orientation is portrait
     */
    private void reapplyScreenModeAfterOrientation(boolean portrait) {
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
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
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
        Tracer.mark();
        // In landscape the assist always gets the HORIZONTAL code, whatever screenMode holds.
        // screenMode is not changed, so the logged code is the stored mode, not the one just
        // applied.
        if (videoViewAssist != null && videoViewAssist.isReady()) {
            if (portrait) {
                videoViewAssist.applyPortraitMode();
            } else {
                videoViewAssist.applyScreenMode(ScreenMode.HORIZONTAL.getCode());
            }
            Logger3.log(TAG, "reapplyMultiScreenModeAfterOrientation portrait=" + portrait + ",code=" + screenMode);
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
            Tracer.record(0);
            Tracer.record(0);
            // Returning here leaves the animator untouched whenever the assist handled the change.
            return;
        }
        // If the assist is missing or not ready, going to portrait reapplies the stored mode to
        // the animator. Landscape does nothing on this path.
        if (portrait && animator != null) {
            animator.apply(screenMode);
        }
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
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Temporarily plays cloud data at a fixed speed, remembering the AI speed state and last multiple.
     */
    private void enableCloudSpeedBoost() {
        Tracer.record(0);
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
        // Either condition skips everything, so the presenter, the image-quality assist and the
        // loading indicator are all left as they were.
        if (aiSpeedApplied || !isTemporarySpeedAvailable()) {
            return;
        }
        // Checks both the playing and the cached AI speed flags. Either one counts as active, so a
        // cached setting is saved just like a running one.
        aiSpeedActive = presenter.isPlayCloudDataAISpeed() || presenter.isAISpeedCached();
        // Taken before setPlayCloudDataSpeedTemporarily runs, so it holds the multiple in use
        // before the boost rather than the fixed one.
        lastSpeedMultiple = presenter.getLastMultiple();
        // Set before any presenter call that changes speed, so a call re-entering during those
        // calls meets the guard above.
        aiSpeedApplied = true;
        if (aiSpeedActive) {
            // Called only when AI speed was active, so a presenter without AI speed receives no
            // disable call.
            presenter.disablePlayCloudDataAISpeedTemporarily();
        }

        // Applied whether or not AI speed had to be disabled first. For example, a session at
        // multiple 2 without AI speed saves 2 and then plays at 7.
        presenter.setPlayCloudDataSpeedTemporarily(AI_SPEED_MULTIPLE);


        if (imageQualityAssist != null) {
            imageQualityAssist.beginSilentSpeedBlock();
        }

        // Shows the loading indicator after the new speed is set, while playback switches to the
        // temporary multiple.
        setLoadingVisible(true);
    }
    /**
     * Holds the session id that reportSession creates on first use, not a link.
     */
    private String cloudUrl;

    /**
     * Registers DefaultCloudPaneMicroService as the default implementation before looking up
     * ICloudPaneMicroService through MicroServiceHelper.
     */
    private ICloudPaneMicroService createCloudService() {
        ICloudPaneMicroService service = MicroServiceHelper.create(AbsCloudPaneMicroService.class)
                .setDefaultServiceImpl(DefaultCloudPaneMicroService.class).getService(ICloudPaneMicroService.class);
        return service;
    }

    /**
     * Does nothing when the visibility assist is absent; the bean argument is not read.
     */
    private void refreshSmartEvent(AIDetectConfigBean bean) {
        if (visibilityAssist == null) return;
        boolean aiSearch;
        try {
            // The remote feature switch falls back to a boolean resource as its default value.
            aiSearch = FeatureSwitch.getBoolean("ai_text_search", ServiceLocator.getApplication().getResources().getBoolean(FeatureDefaults.aiTextSearch));
        } catch (Exception e) {
            // Any failure while reading the switch or the resource turns the feature off.
            aiSearch = false;
        }
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        // A device missing from the home data is treated as not shared.
        boolean isShare = deviceBean != null ? deviceBean.getIsShare() : false;
        boolean manager = FamilyManagerUtils.isCurrentHomeManageRole();
        // The smart event entry is only offered to managers of their own, still present device
        if (!(aiSearch && !isShare && manager) || deviceRemoved) {
            visibilityAssist.setSmartEventEnabled(false);
            return;
        }
        // The server switch is only queried after every local check has passed; both callbacks
        // update the view on the UI thread.
        PanelBusiness panelBusiness = new PanelBusiness();
        panelBusiness.getSmartEventSwitch(new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                // A null result counts as disabled.
                boolean enabled = result != null && result;
                // Skipped when the fragment is detached or the assist is gone, so a late response
                // cannot touch a dead view.
                if (visibilityAssist != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {onSwitchLoaded(enabled);});
                }
            }
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                // A failed request hides the entry rather than leaving its previous state.
                if (visibilityAssist != null && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {onSwitchFailed();});
                }
            }
            private void onSwitchFailed() {
                visibilityAssist.setSmartEventEnabled(false);
            }
            private void onSwitchLoaded(boolean switchEnabled) {
                visibilityAssist.setSmartEventEnabled(switchEnabled);
            }
        });
    }

    private void restoreSpeed() {
        if (!aiSpeedApplied) {
            return;
        }
        // Cleared first, so a second call returns at once.
        aiSpeedApplied = false;
        setLoadingVisible(false);
        if (presenter != null) {
            // An active AI speed is re-enabled; otherwise the saved multiple is set again,
            // temporarily.
            if (aiSpeedActive)
                presenter.enablePlayCloudDataAISpeed(1, 7);
            else presenter.setPlayCloudDataSpeedTemporarily(lastSpeedMultiple);
        }
        // The flag is true when a non-normal speed was in effect: AI off with a multiple of 2
        // gives true, AI off with a multiple of 1 gives false.
        if (imageQualityAssist != null)
            imageQualityAssist.endSilentSpeedBlock(aiSpeedActive || lastSpeedMultiple != 1);
        // Reset so that the next block starts from normal speed.
        aiSpeedActive = false;
        lastSpeedMultiple = 1;
    }

    /**
     * Every command sent from this fragment shares one id, so the reports can be grouped by
     * session.
     */
    private void reportSession(String command) {
        // The session id is created once and tags every report of this fragment
        if (cloudUrl == null)
            cloudUrl = java.util.UUID.randomUUID().toString();
        SessionReporter.report(cloudUrl, command);
    }

    /**
     * When isSmartImageQualitySupported2 is already true, onReady runs at once on the calling
     * thread. Otherwise an ability check scoped to the cloud data scene runs, and its result goes
     * with both runnables to runOnUiThreadSafe.
     */
    private void runWhenCloudReady(@NonNull Runnable onReady,
                                   @NonNull Runnable onNotSupported) {
        if (isSmartImageQualitySupported2()) {
            onReady.run();
            return;
        }
        CameraAdvancedAbilityUtils.queryDeviceSrEnabled(deviceId,
                new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_CLOUD_DATA),
                supported -> runOnUiThreadSafe(onReady, onNotSupported, supported));
    }

    /**
     * restoreSpeed runs on every call, but the other assists are updated only when aovAssist
     * exists, so they are treated as created together with it.
     */
    private void applyOrientation(Configuration newConfig){
        restoreSpeed();
        if (aovAssist == null){
            return;
        }
        autoPlay = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        portrait = autoPlay;
        aovAssist.updateOrientation(true,newConfig.orientation);
        aovAssist.setPortrait(autoPlay);
        recyclerViewAssist.setPortrait(autoPlay);
        visibilityAssist.updatePlayState(presenter.getPlayState(),autoPlay);
        cloudAssist2.refreshLayout();
        birdIdentifyAssist.setPortrait(autoPlay);
        // getView is null once the view is destroyed, so the portrait-only view is shown or hidden
        // only while a view exists.
        View bird = getView() != null ? getView().findViewById(ResIds2.portraitOnlyView) : null;
        if (bird != null){
            bird.setVisibility(autoPlay ? View.VISIBLE : View.GONE);
        }
        if (autoPlay){
            ImageAnimator.applyScreenMode(animationImage,screenMode);
        }else if (animator != null){
            animator.setVisible(false);
        }
        // The final local captures this configuration's value, so the posted task uses it even if
        // another change rewrites the field before the task runs.
        final boolean autoPlay = this.autoPlay;
        View root = getView();
        if (root != null){
            // Posting defers the refresh until after the queued layout work for the new
            // orientation.
            root.post(() -> refreshStorageState(autoPlay));
        }
    }

    /**
     * Returns null when the host is another activity; initPresenter then falls back to the intent
     * extras.
     */
    private CameraStoragePanelActivity getPanelActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CameraStoragePanelActivity) {
            return (CameraStoragePanelActivity) getActivity();
        }
        return null;
    }

    /**
     * Opens the backtrace mini-app page through Router2 with device, home, a playback time in
     * seconds and a per-call id as query parameters.
     */
    private void openBacktraceMiniApp() {
        final String miniAppPage = "godzilla://MINI_APP_ID/pages/backtrace/index";

        long homeId = FamilyManagerUtils.getCurrentHomeId();
        long imeStampS = presenter.getCurrentPlayTimestamp();
        // 没有播放时间时，取当天开始时间或当前时间
        if (imeStampS <= 0) {
            CloudDayBean dayBean = presenter.getCurrentCloudBean();
            if (dayBean != null) {
                imeStampS = dayBean.getCurrentStartDayTime();
            } else {
                // The wall clock is divided by 1000 to match the seconds unit of the presenter's
                // timestamp and the day start.
                imeStampS = System.currentTimeMillis() / 1000;
            }
        }
        // Current milliseconds as text, so two opens in different milliseconds carry different
        // ids.
        String specificId = String.valueOf(System.currentTimeMillis());

        // For homeId 42 and a timestamp of 1000, the query reads
        // ?devId=<deviceId>&homeId=42&dateTimestamp=1000&specificId=<millis>.
        String url = miniAppPage + "?devId=" + deviceId
                + "&homeId=" + homeId
                + "&dateTimestamp=" + imeStampS
                + "&specificId=" + specificId;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Router2.open(Router2.buildUrl(getActivity(), "miniApp", bundle));
    }

    /**
     * True for exactly the codes 1, 10003 and 10004, and false for any other value.
     */
    private boolean isCloudErrorCode(int errorCode) {
        return errorCode == 1 || errorCode == 10003 || errorCode == 10004;
    }

    private void  setImageQualityLocked (boolean locked){
        // Does nothing until imageQualityAssist has been created.
        if (imageQualityAssist != null) {
            imageQualityAssist.setInteractionLocked(!locked);
        }
    }

    private void setLoadingVisible(boolean isVisible){
        // init loadingView
        if (loadingView == null) {
            View root = getView();
            if(root == null) {
                return;
            }
            loadingView = root.findViewById(ResIds2.loadingLayout);
        }
        // Still null when the layout has no loading layout id, in which case the call does
        // nothing.
        if(loadingView == null) {
            return;
        }
        ImageView loadingImage = loadingView.findViewById(ResIds2.loadingImage);
        // The cast assumes the image's drawable is an AnimationDrawable; any other drawable type
        // throws here.
        AnimationDrawable animationDrawable = loadingImage != null ? (AnimationDrawable) loadingImage.getDrawable() : null;
        if(isVisible) {
            loadingView.setVisibility(View.VISIBLE);
            if (animationDrawable != null && loadingImage != null) {
                // The start is posted to the image's queue so that it runs after the visibility
                // change has been processed.
                loadingImage.post(() -> startAnimationIfVisible(animationDrawable));
            }
        }else{
            // finish loadingView play
            if(animationDrawable != null) {
                animationDrawable.stop();
                // Rewinding to frame 0 makes the next show start from the first frame, not where
                // it stopped.
                animationDrawable.selectDrawable(0);
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        CameraStoragePanelActivity panelActivity = getPanelActivity();
        // Values from the panel activity win; the extras below replace them only when
        // panelActivity is null.
        if (panelActivity != null){
            deviceRemoved = panelActivity.isDeviceRemoved();
            cloudText = panelActivity.getHomeId();
        }

        String bizType = "camera";
        int timeRangeBeanStartTime = -1;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            // An absent extra makes bizType null, which fails both doorLock checks, so the default
            // presenter and model are used.
            bizType = getActivity().getIntent().getStringExtra("bizType");
            Bundle extras = getActivity().getIntent().getExtras();
            defaultShowTabs = BundleValueReader.getBooleanOrDefault(extras,"defaultShowTabs",false);
            autoResume = BundleValueReader.getBooleanOrDefault(extras,"showImageQuality",true);
            if (panelActivity == null) {
                deviceRemoved = TextUtils.equals(extras.getString("isRemoved"), "1");
                cloudText = extras.getString("homeId", "");
            }


            // The "time" extra takes precedence over "extra_position"; both default to -1.
            if (getActivity().getIntent().hasExtra("time")) {
                timeRangeBeanStartTime = BundleValueReader.getIntOrDefault(extras,"time",-1);
            } else {
                timeRangeBeanStartTime = BundleValueReader.getIntOrDefault(extras,"extra_position",-1);
            }
            // The rotation, default 0, is later passed to getModelV2 when the default model is
            // built.
            selectedIndex2 = extras.getInt("rotation", 0);
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter,defaultShowTabs=" +defaultShowTabs
                    + ",timeRangeBeanStartTime=" +timeRangeBeanStartTime
                    + ",bizType=" + bizType
                    + ",isRemovedDevice=" + deviceRemoved
                    + ",homeId=" + cloudText
            );
        }
        if (timeRangeBeanStartTime == 0) {
            // 0 按未设置处理
            timeRangeBeanStartTime = -1;
        }
        if ("doorLock".equalsIgnoreCase(bizType)) {
            // 门锁场景
            this.presenter = (ICameraCloudPresenter) createCloudService().getPresenterForCustom(getActivity(), deviceId).getResult();
        } else {
            this.presenter = (ICameraCloudPresenter) createCloudService().getPresenterV2(getActivity(), deviceId).getResult();
        }
        this.presenter.setBizType(bizType);
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter,customListener=" +customListener);
        // Without a supplied listener, a DefaultCustomListener bound to deviceId is installed, so
        // the presenter always has one.
        this.presenter.setCustomListener(customListener == null ? new DefaultCustomListener(deviceId) :  customListener);
        ICameraCloudModel customModel = null;
        // 动态创建model 门锁场景
        if ("doorLock".equalsIgnoreCase(bizType)) {
            // The custom model is used only if the service is registered and returns a model;
            // otherwise the default model below is built.
            AbsStorageCustomPanelMicroService service = (AbsStorageCustomPanelMicroService) ServiceManager.getInstance().findServiceByName(AbsStorageCustomPanelMicroService.class.getName());
            if (service != null) {
                customModel = service.getCloudModel(getActivity(), presenter.getDevId(), presenter.getHandler());
            }
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment","initPresenter, cloudModel: " + customModel);
        }
        // 默认场景
        ICameraCloudModel model =  customModel != null ? customModel :  (ICameraCloudModel) createCloudService().getModelV2(getActivity(), deviceId, cloudText, selectedIndex2, presenter.getHandler()).getResult();
        // The start time is set after this fragment and the model are attached, with -1 meaning
        // unset.
        this.presenter.attachMV(this,model );
        this.presenter.setTimeRangeBeanStartTime(timeRangeBeanStartTime);
    }

    /**
     * Initializes the UI views and sets up click listeners.
     */
    private void initViews() {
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // getView returns null before onCreateView has returned or after onDestroyView; in that
        // case nothing is looked up and every field keeps its earlier value.
        View view = getView();
        if (view == null) {
            Tracer.step(0);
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
            Tracer.step(0);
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
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            return;
        }

        // The media control layout is the animated target, the three layouts in the list are
        // passed along with it, and ctrl_layout is the container argument.
        View animatorView = view.findViewById(ResIds2.media_ctrl_layout);
        // Arrays.asList gives a fixed-size list and keeps null entries, so any control layout
        // missing from the layout reaches the animator as null.
        List<View> imageViews = Arrays.asList(
                view.findViewById(ResIds2.record_ctrl_layout),
                view.findViewById(ResIds2.ctrl_btns),
                view.findViewById(ResIds2.live_ctrl_layout)
        );
        animator = new ImageAnimator(animatorView, imageViews, view.findViewById(ResIds2.ctrl_layout));

        animationImage = view.findViewById(ResIds2.animation_icon);
        //校验横竖屏
        if (animationImage != null) {

            // GONE rather than INVISIBLE, so in landscape the icon also takes no layout space.
            animationImage.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
            // 初始化时设置screenMode
            ImageAnimator.setScreenMode(animationImage, screenMode);
        }

        leftIcon = view.findViewById(ResIds2.iv_monitor_function);
        if (leftIcon != null) {
            // The lambda passes the clicked view through unchanged, so the handler receives the
            // same ImageView.
            leftIcon.setOnClickListener(v -> {
                onLeftIconClick(v);
            });
        }

        rightIcon = view.findViewById(ResIds2.iv_change_bg_img);
        if (rightIcon != null) {
            rightIcon.setOnClickListener(v -> {
                onRightIconClick(v);
            });
        }

        // The callback is attached only if videoViewAssist already exists when initViews runs; an
        // assist created later does not get it from here.
        if (videoViewAssist != null) {
            videoViewAssist.setMultiCameraViewCallback(multiCameraCallback);
        }

        // Runs only after every view field above has been assigned, so both calls see the current
        // layout's views.
        updateLayoutIcons();

        refreshOrientation();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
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
    }

    /**
     * Ends in one of three states: the container is missing and nothing changes, the container is
     * hidden and no assist is made, or a new assist is attached and, for non-virtual devices,
     * purchase state is requested.
     */
    private void setupImageQuality(View view) {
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.mark();
        // Returns early if the layout has no image-quality container; imageQualityAssist keeps its
        // previous value in that case.
        SmartImageQualityView imageQualityView = view.findViewById(ResIds2.image_quality_container);
        if (imageQualityView == null) {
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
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
            return;
        }

        // Either condition hides the control; for example, with autoResume true but no support the
        // view becomes GONE and imageQualityAssist is not created.
        if (!autoResume || !isSmartImageQualitySupported()) {
            imageQualityView.setVisibility(View.GONE);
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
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
            Tracer.mark();
            Tracer.step(0);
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
            Tracer.step(0);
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
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            return;
        }

        // A new controller and assist are built on each call, so calling this again replaces the
        // earlier pair.
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        imageQualityAssist = new SmartImageQualityViewAssist();

        // A missing device bean counts as not virtual, so an unknown deviceId still takes the
        // purchase-query path below.
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(deviceId);
        boolean isVirtual = deviceBean != null && deviceBean.isVirtual();

        // Passes this fragment in as a collaborator, together with the virtual flag computed
        // above.
        imageQualityAssist.attach(imageQualityView, controller, deviceId, this, isVirtual);

        // Virtual devices skip the purchase query, so their assist never gets updatePurchaseStatus
        // from here.
        if (!isVirtual) {
            // Uses the same IN_CLOUD_DATA scene that initStorageData binds, so both read
            // image-quality state for the same context.
            SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(
                    deviceId,
                    SmartImageQualityScene.IN_CLOUD_DATA
            );
            store.querySupport(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                // Copies only the purchased flag into the assist; the other fields of the state
                // are not used here.
                private void applyPurchase(SmartImageQualityTTTStore.SmartImageQualityState state) {
                    imageQualityAssist.updatePurchaseStatus(state.purchased);
                }

                // Only the success path is handled, so the assist keeps whatever purchase status
                // it had when no success arrives.
                @Override
                public void onSuccess(@NonNull SmartImageQualityTTTStore.SmartImageQualityState state) {
                    // If the fragment is no longer attached to an activity, the result is dropped
                    // and is not requested again.
                    if (getActivity() == null) {
                        return;
                    }
                    // Sends the view update through the activity's UI thread, so this code does
                    // not depend on which thread delivers the callback.
                    getActivity().runOnUiThread(() -> applyPurchase(state));
                }
            });
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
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
    }

    /**
     * 初始化子控制器的数据，包括设备 ID 和控制器。
     */
    private void initStorageData() {

        // Uses the IN_CLOUD_DATA scene, matching the purchase store; deviceId should already be
        // set, because this binding is made only once per call.
        visibilityAssist.bindDevice(deviceId, SmartImageQualityScene.IN_CLOUD_DATA);

        // Every value the assist reports goes straight to onControlValue, with no filtering.
        visibilityAssist.setOnValueListener((value -> {
            onControlValue(value);
        }));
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
        Tracer.mark();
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
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Both the raw touch position and getLocationOnScreen are in screen coordinates, so parent
     * offsets and scrolling do not affect the result.
     */
    private boolean isTouchInsideVideo(MotionEvent event) {
        View videoView = videoViewAssist != null ? videoViewAssist.getVideoView() : null;
        // A missing assist, a missing video view or a view that is not VISIBLE always counts as
        // outside.
        if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Holds the view's top-left corner on screen: x at index 0 and y at index 1.
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Edges are inclusive; with the corner at (100, 200) and a 300 by 150 view, a touch at
        // (400, 350) counts as inside and one at (401, 350) does not.
        return rawX >= location[0] && rawX <= location[0] + videoView.getWidth()
                && rawY >= location[1] && rawY <= location[1] + videoView.getHeight();
    }

    /**
     * Playback is paused before the choice dialog opens, so each exit path resumes it. Index 0
     * calls restorePlaybackOf with false, cancel calls restorePlayback with true, and a delete
     * check that comes back unchecked also calls restorePlayback with true.
     */
    private void showDeleteOptions() {
        presenter.pauseVideo();
        dialogAssist.showSingleChoice(new CloudDialogAssist.SingleChooseListener() {
            @Override
            public void onChooseItem(int index) {
                // Index 0 skips deletion; any other index deletes today's recordings through the
                // presenter.
                if (index == 0) {
                    restorePlaybackOf(CloudStorageFragment.this, false);
                    return;
                }
                presenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus deleteStatus, long startTime, long endTime, boolean isLeftChecked, boolean isRightChecked, CloudDeleteStatus.DeleteCheckListener listener) {
                        // The dialog assist shows the delete status and checkbox states, then
                        // reports the user's decision through the lambda.
                        dialogAssist.checkDeleteStatus(deleteStatus, startTime, endTime, isLeftChecked, isRightChecked, (isChecked) -> {
                            // A checked result shows the retry message and leaves playback paused;
                            // an unchecked result resumes it.
                            if (isChecked)
                                dialogAssist.showMessage(getResources().getString(StringIds.operation_failed_please_try_again));
                            else
                                restorePlayback(true);
                            // Reached in both branches, so the presenter's listener always learns
                            // the decision after the local UI has reacted.
                            listener.onDeleteCheck(isChecked);
                        });
                    }
                });
            }

            @Override
            public void onCancelClick() {
                restorePlayback(true);
            }
        });
    }

    private boolean isSmartImageQualitySupported2() {
        ICameraStorageCustomListener tempListener = customListener;
        // With no custom listener the feature is allowed by default; otherwise the listener's
        // answer is used.
        boolean isSupportedApp = tempListener == null || tempListener.isSupportSmartImageQuality();
        return isSupportedApp;
    }

    /**
     * Returns silently when there are no materials, the activity is gone or finishing, or the
     * fragment has no view, because each of these is needed to inflate and position the sheet.
     */
    private void showRecommendDialog() {
        if (materials == null || materials.isEmpty())
            return;
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;

        View root = getView();
        if (root == null)
            return;

        // The sheet starts right below the anchor view.
        View anchorView = root.findViewById(ViewIds.recommend_anchor);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // For example, an anchor at screen y 300 with height 48 gives a top margin of 348 px, so
        // the sheet covers everything below the anchor.
        int topMargin = location[1] + anchorView.getHeight();

        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_recommend_mini_app, null);
        // A translucent no-title theme, MATCH_PARENT size and zero dim make the dialog an
        // invisible full-screen layer. The panel stays visible above the sheet, and taps there
        // still reach this layer.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.START | Gravity.TOP;
            window.setAttributes(lp);
            window.setDimAmount(0f);
        }

        View sheet = view.findViewById(ViewIds.recommend_sheet);
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so typedValue.data holds the final resolved value,
        // which is then used as the sheet color.
        activity.getTheme().resolveAttribute(AttrIds.recommend_sheet_background, typedValue, true);
        sheet.setBackgroundColor(typedValue.data);

        int currentThemeId = CameraUIThemeUtils.getCurrentThemeId();
        // A theme id equal to 1 gives a white title and close icon plus the darker item tint; any
        // other id gives black and the lighter tint.
        boolean isDarkTheme = currentThemeId == 1;
        int textColor = isDarkTheme ? Color.WHITE : Color.BLACK;

        TextView tvTitle = view.findViewById(ViewIds.recommend_title);
        if (tvTitle != null) {
            tvTitle.setTextColor(textColor);
        }
        ImageView ivClose = view.findViewById(ViewIds.recommend_close);
        if (ivClose != null) {
            ivClose.setColorFilter(textColor);
        }

        // The cast requires the sheet's parent in the inflated layout to be a FrameLayout. The top
        // margin pushes the sheet below the anchor, and MATCH_PARENT height fills the rest of the
        // screen.
        FrameLayout.LayoutParams sheetParams = (FrameLayout.LayoutParams) sheet.getLayoutParams();
        sheetParams.topMargin = topMargin;
        sheetParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        sheet.setLayoutParams(sheetParams);

        // Taps on the full-screen root go to the outside-dismiss handler. The sheet gets its own
        // listener, so it consumes its own taps instead of letting them fall through to the root.
        view.setOnClickListener(v -> dismissDialog(dialog, v));
        View contentView = view.findViewById(ViewIds.recommend_sheet);
        contentView.setOnClickListener(v -> bindView(v));
        View closeButton = view.findViewById(ViewIds.recommend_close);
        closeButton.setOnClickListener(v -> closeDialog(dialog, v));
        View otherButton = view.findViewById(ViewIds.recommend_other);
        otherButton.setOnClickListener(v -> confirmAndDismiss(dialog, v));

        LinearLayout container = view.findViewById(ViewIds.recommend_list);
        // Adds one row per material in list order, and each row's click passes that row's material
        // and the dialog to dismissAndApplyMaterial.
        for (int index = 0; index < materials.size(); index++) {
            RecommendMiniAppBean.Material material = materials.get(index);
            View item = LayoutInflater.from(activity).inflate(LayoutIds.item_recommend_mini_app, container, false);

            TextView itemTitle = item.findViewById(ViewIds.recommend_item_title);
            itemTitle.setText(material.getTitle());
            // If the color string cannot be parsed, Color.parseColor throws; the exception is
            // swallowed and the layout's default text color stays.
            if (!TextUtils.isEmpty(material.getTitleColor())) {
                try {
                    itemTitle.setTextColor(Color.parseColor(material.getTitleColor()));
                } catch (Exception ignored) {
                }
            }

            // With a background URL, the image view is shown and Glide loads it center-cropped
            // with corners rounded by the dimension radius, and the plain background is made
            // transparent. Without a URL, the existing background drawable is tinted according to
            // the theme.
            if (!TextUtils.isEmpty(material.getBackgroundUrl())) {
                ImageView ivIcon = item.findViewById(ViewIds.recommend_item_image);
                ivIcon.setVisibility(View.VISIBLE);
                int radius = getResources().getDimensionPixelSize(DimenIds.recommend_item_corner_radius);
                Glide.with(this)
                        .load(material.getBackgroundUrl())
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                        .into(ivIcon);
                View backgroundView = item.findViewById(ViewIds.recommend_item_background);
                backgroundView.setBackgroundResource(android.R.color.transparent);
            } else {
                View bgView = item.findViewById(ViewIds.recommend_item_background);
                Drawable background = bgView.getBackground();
                background.setTint(isDarkTheme ? 0xFF313131 : 0xFFE5E5E5);
            }
            item.setOnClickListener(v -> dismissAndApplyMaterial(dialog, material, v));
            container.addView(item);
        }

        dialog.show();
    }

    /**
     * Puts the panel into the paused state and then pauses the presenter. The argument is only
     * forwarded as the resume-allowed flag: pauseCloudPlayback(false) leaves the controls paused,
     * with speed off and resume not allowed. All UI and listener state is switched before
     * presenter.pauseVideo is called. The time-range assist, the control assist and the presenter
     * are all used without null checks.
     */
    private void pauseCloudPlayback(boolean resumeAllowed) {
        aovAssist.setSuspended(true);
        // Read once into a local so the null check and the notification use the same reference.
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            iStorageListener.onPlaybackPaused(true);
        }

        // Resume permission is written before the paused flag, and the speed control is switched
        // off in the same step. This method never re-enables speed.
        visibilityAssist.setResumeAllowed(resumeAllowed);
        visibilityAssist.setPaused(true);
        visibilityAssist.setSpeedEnabled(false);
        // The presenter is told last, after the listener and the controls already reflect the
        // pause.
        presenter.pauseVideo();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * True only when all three hold: a presenter exists, it reports temporary cloud speed support,
     * and its play state is PLAYING. A supporting presenter that is paused or stopped gives false.
     * The && chain stops at the null check, so no presenter method runs when it is null.
     */
    private boolean isTemporarySpeedAvailable() {
        ICameraCloudPresenter presenter = this.presenter;
        return (presenter != null) && presenter.isTemporaryCloudSpeedSupported() &&
                this.presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING;
    }

    /**
     * Reports whether the smart-image-quality scene for cloud data is active for this device. With
     * no device id it returns false without building a store.
     */
    private boolean isSmartImageQualityStoreReady() {
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        // TextUtils.isEmpty is true for both null and an empty string. Either one skips the store
        // lookup and falls through to the final return false.
        if (!TextUtils.isEmpty(this.deviceId)) {
            // A new store is created on every call for this device id and the IN_CLOUD_DATA scene.
            // No store instance is kept on the fragment between calls.
            SmartImageQualityTTTStore smartImageQualityTTTStore =
                    new SmartImageQualityTTTStore(this.deviceId, SmartImageQualityScene.IN_CLOUD_DATA);
            // The scene's active state is the method's only true path. Every other route reaches
            // return false.
            boolean isSceneActive = smartImageQualityTTTStore.isSceneActive();
            Tracer.record(0);
            return isSceneActive;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        return false;
    }

    /**
     * Combines a device-level check with the optional custom listener. The device must pass
     * EnhancedDeviceChecker, and then a null listener counts as yes. Example: a supported device
     * with no listener gives true. The same device whose listener returns false gives false. An
     * unsupported device gives false without consulting the listener.
     */
    private boolean isSmartImageQualitySupported() {
        boolean flag;
        if (EnhancedDeviceChecker.isDeviceSupported(this.deviceId)) {
            ICameraStorageCustomListener iCameraStorageCustomListener = this.customListener;
            // Supported unless a custom listener explicitly opts out
            if (iCameraStorageCustomListener == null || iCameraStorageCustomListener.isSupportSmartImageQuality()) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);

        return flag;
    }

    /**
     * Asks the user to confirm through a confirm-and-cancel dialog from DialogHost. The dialog
     * passed in is not shown here. The click callback hands it to handleConfirmClick together with
     * the builder and the click result.
     */
    private void showConfirmDialog(Dialog dialog) {
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        // Title, message and button labels come from PanelStrings resources through
        // Fragment.getString, which throws if the fragment is not attached to a context.
        // getContext is read at the same moment.
        final IDialog confirmDialog = DialogHost.getInstance()
                .getConfirmAndCancelDialog(getContext(),
                        getString(PanelStrings.confirm_dialog_title),
                        getString(PanelStrings.confirm_dialog_message),
                        getString(PanelStrings.confirm),
                        getString(PanelStrings.cancel),
                        false, true,
                        (builder, click) -> handleConfirmClick(dialog, builder, click));
        // The host may return null. In that case nothing is shown and handleConfirmClick is never
        // reached for this request.
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * Counts the fragment as visible only when it is resumed and not hidden. A fragment that is
     * resumed but hidden by a transaction counts as not visible.
     */
    private boolean isVisibleToUser() {
        return isResumed() && !isHidden();
    }

    /**
     * Forwards a tap on the video view to the presenter, together with the current isPortrait
     * result. The orientation is read at tap time, not cached.
     */
    private void handleVideoViewClick() {
        presenter.videoViewClick(isPortrait());
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
    }

    /**
     * Shows or hides the lens-name label of the video view according to the flag.
     */
    private void applyLensNameVisibility(boolean visible) {
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        CloudVideoViewAssist cloudVideoViewAssist = this.videoViewAssist;
        // When videoViewAssist is null, the view argument becomes null and is passed on to
        // MultiCameraLensNameVisibility.apply together with the flag.
        MultiCameraLensNameVisibility.apply(cloudVideoViewAssist != null ? cloudVideoViewAssist.getLensNameView() : null, visible);
    }

    /**
     * Teardown order: restoreSpeed runs first, before the presenter is destroyed. restoreSpeed
     * runs on every call, while onDestroy is guarded.
     */
    private void destroy() {
        restoreSpeed();
        // The flag limits onDestroy to at most one call per fragment instance. Example: a first
        // call with a live presenter destroys it and sets the flag, and a second call only runs
        // restoreSpeed. The flag is set even when the presenter is null, so a presenter assigned
        // later is never destroyed here.
        if (!this.dataRequested) {
            ICameraCloudPresenter iCameraCloudPresenter = this.presenter;
            if (iCameraCloudPresenter != null) {
                iCameraCloudPresenter.onDestroy();
            }
            this.dataRequested = true;
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Recomputes one enabled flag and applies it to both the controls and playback, so the two
     * always match after this runs. It does nothing to them when the control assist is null.
     */
    private void refreshCloudControls() {
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();

        if (this.visibilityAssist != null) {
            boolean enabled;
            // Both conditions are required: permission must be true and isCloudErrorCode must
            // accept selectedIndex. Because of the && order, the index check is skipped when
            // permission is false. With the defaults (false, -1) the result is false.
            if (this.hasControlPermission && isCloudErrorCode(this.selectedIndex)) {
                enabled = true;
            } else {
                enabled = false;
            }
            // The same value goes to both setters, so a change to the rule above affects controls
            // and playback together.
            this.visibilityAssist.setControlsEnabled(enabled);
            this.visibilityAssist.setPlaybackEnabled(enabled);
        }
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
    }

    /**
     * Stops any ongoing downloads through the presenter. No field of the fragment is changed here.
     */
    private void cancelDownloads() {
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        // Called without a null check, so the presenter must exist whenever cancelDownloads runs.
        presenter.cancelDownload();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.record(0);
    }
    /**
     * When true, the banner gains a device-removed notice and initData skips the bird query.
     */
    private boolean isRemovedDevice = false;
    /**
     * Starts at -1, which matches no branch. 10004 adds a failure notice, and 10004 or 10010 lets
     * shown recommendations be consumed.
     */
    private int cloudStatus = -1;
    private boolean isRequestData = false;
    private long lastClickTime = 0;
    /**
     * Starts in SHORT mode. The left icon follows screenMode rather than this field.
     */
    private int currentViewMode = ScreenMode.SHORT.getCode();
    /**
     * Once true, every banner rebuild hides the container, whatever materials exist.
     */
    private boolean isClickClose = false;

    /**
     * Playing means isPlaying() with a non-negative play index. Playing in landscape shows the
     * right icon, and playing in portrait in LONG mode shows the left one. Since portrait and
     * landscape exclude each other, at most one icon is visible, and the other is set GONE.
     */
    private void updateLayoutIcons() {
        if (videoViewAssist == null){
            return;
        }
        boolean isVideoPlaying = videoViewAssist.isPlaying() && videoViewAssist.getPlayIndex() >= 0;
        boolean isPortrait = isPortrait();

        boolean showRight = isVideoPlaying && !isPortrait;
        boolean showLeft  = isVideoPlaying && isPortrait && screenMode == ScreenMode.LONG.getCode();

        // The icon image is resolved from the current layout mode only for the icon about to be
        // shown.
        if (showRight) {
            MultiCameraLayoutIconResolver.apply(rightIcon, videoViewAssist.getLayoutMode());
        }
        if (showLeft) {
            MultiCameraLayoutIconResolver.apply(leftIcon, videoViewAssist.getLayoutMode());
        }

        if (rightIcon != null) rightIcon.setVisibility(showRight ? View.VISIBLE : View.GONE);
        if (leftIcon  != null) leftIcon.setVisibility(showLeft  ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports an inference_record session only when the quality store is ready and no recording is
     * running, so a stop click is not reported. The presenter always gets the click after that.
     */
    private void handleEnhancedRecordClick() {
        if (isSmartImageQualityStoreReady() && !presenter.isRecording()) {
            reportSession("inference_record");
        }

        presenter.handleRecordClickWithEnhanced();
    }

    /**
     * Rebuilds the materials, then shows one of two layouts. For example, two cached results with
     * 2 and 1 materials on a removed device give 4 materials, which uses the folded layout with a
     * count message. A lone failure notice uses the single layout with a warning icon and a close
     * button.
     */
    private void updateRecommendBanner() {
        materials = new ArrayList<>();
        materialRecommendMap = new HashMap<>();
        List<SmartRecommendResultVO> recommendInfoList = PushRecommendCache.getRecommendList();

        boolean hasRecommendInfo = false;
        if (recommendInfoList != null) {
            for (SmartRecommendResultVO smartRecommendResultVO : recommendInfoList) {
                if (smartRecommendResultVO.getRecommend() != null && smartRecommendResultVO.getRecommend().getMaterialList() != null) {
                    for (RecommendMiniAppBean.Material m : smartRecommendResultVO.getRecommend().getMaterialList()) {
                        materials.add(m);
                        materialRecommendMap.put(m, smartRecommendResultVO.getRecommend());
                        hasRecommendInfo = true;
                    }
                }
                if (smartRecommendResultVO.getTargetMiniAppInfo() != null && !TextUtils.isEmpty(smartRecommendResultVO.getTargetMiniAppInfo().getFullLink())) {
                    fullLink = smartRecommendResultVO.getTargetMiniAppInfo().getFullLink();
                }
            }
        }
        
        // Theme id 1 gives white titles and anything else black. The "%08X" format turns
        // 0xFFFFFFFF into "#FFFFFFFF", which parseColor accepts later.
        boolean isTttTheme = CameraUIThemeUtils.getCurrentThemeId() == 1;
        int titleColor = isTttTheme ? 0xFFFFFFFF : 0xFF000000;

        // Local notices are plain text with no background or recommend, and are marked not atop,
        // so they show the warning icon.
        if (isRemovedDevice) {
            RecommendMiniAppBean.Material m = new RecommendMiniAppBean.Material();
            m.setTitle(getString(StringIds.device_removed_prompt));
            m.setAtopNotification(false);
            m.setTitleColor(String.format("#%08X", titleColor));
            materials.add(m);
        }

        if (cloudStatus == 10004) {
            RecommendMiniAppBean.Material m = new RecommendMiniAppBean.Material();
            m.setTitle(getString(StringIds.cloud_service_failure_prompt));
            m.setAtopNotification(false);
            m.setTitleColor(String.format("#%08X", titleColor));
            materials.add(m);
        }
        
        Logger.e(TAG, "updateRecommendBanner, materials=" + materials.size() + ", fullLink=" + fullLink +
                ", isRemovedDevice=" + isRemovedDevice + ", cloudStatus=" + cloudStatus);
        
        // The lists and fullLink are updated before this check, so they change even when there is
        // no view to draw into.
        View rootView = getView();
        if (rootView == null) return;

        // The top prompt and its more button are always hidden, so this banner is the only prompt
        // left visible.
        View topPrompt = rootView.findViewById(ViewIds.top_prompt);
        if (topPrompt != null) {
            topPrompt.setVisibility(View.GONE);
        }

        TextView promptMoreButton = rootView.findViewById(ViewIds.prompt_more_button);
        if (promptMoreButton != null) {
            promptMoreButton.setVisibility(View.GONE);
        }

        View bannerContainer = rootView.findViewById(ViewIds.cloud_info_prompt);
        TextView bannerTextView = rootView.findViewById(ViewIds.cloud_text_view_hint);

        View closeBtn = rootView.findViewById(ViewIds.close_prompt_button);
        if (bannerTextView == null || bannerContainer == null) return;

        if (isClickClose) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        // The text view is made visible before the empty and close checks, while the container
        // decides whether anything shows.
        bannerTextView.setVisibility(View.VISIBLE);

        if (materials.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        // Consumes the cache only when real recommendation materials exist and the status is 10004
        // or 10010, so local notices alone never consume it.
        if (hasRecommendInfo && (cloudStatus == 10004 || cloudStatus == 10010)) {
            PushRecommendCache.consumeRecommend();
        }

        int bgColor = isTttTheme ? getResources().getColor(ColorIds.cameraStorageRecommendBannerBgColor2)
                : getResources().getColor(ColorIds.cameraStorageRecommendBannerBgColor);
        bannerContainer.setBackgroundColor(bgColor);

        // Reports at most one shown event per call, for the first material whose recommend has a
        // non-empty code. Local notices are skipped because they have no map entry.
        for (RecommendMiniAppBean.Material mm : materials) {
            RecommendMiniAppBean.Recommend rr = materialRecommendMap.get(mm);
            if (rr != null && !TextUtils.isEmpty(rr.getRecommendCode())) {
                PushRecommendCache.reportRecommendShown(rr.getRecommendCode(), 1, deviceId, cloudText);
                break;
            }
        }

        // A single material shows its own title, and the icon appears when it is not an atop
        // notification.
        if (materials.size() == 1) {
            // 单图片/文字展示
            RecommendMiniAppBean.Material m = materials.get(0);
            bannerTextView.setText(m.getTitle());
            updateBannerTextStyle(bannerTextView, !m.isAtopNotification());

            // An invalid title colour string falls back to the theme colour instead of throwing
            // out of the banner update.
            if (!TextUtils.isEmpty(m.getTitleColor())) {
                try {
                    bannerTextView.setTextColor(Color.parseColor(m.getTitleColor()));
                } catch (Exception ignored) {
                    bannerTextView.setTextColor(titleColor);
                }
            } else {
                bannerTextView.setTextColor(titleColor);
            }
            if (closeBtn != null) {
                closeBtn.setVisibility(View.VISIBLE);
                // The close handler gets the container so the banner can be dismissed. Only this
                // single layout offers closing.
                closeBtn.setOnClickListener(v -> hideBanner(bannerContainer, v));
            }
            bannerContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(m.getBackgroundUrl())) {
                loadBannerBackground(bannerContainer, bannerTextView, m.getBackgroundUrl());
            }

            bannerTextView.setOnClickListener(v -> onMaterialItemClick(m, v));

            Logger.e(TAG, "updateRecommendBanner, single item, title=" + m.getTitle());
        } else {
            // 多图片-banner
            int count = materials.size();
            // Only here is count two or more. The message is formatted with that number.
            String countStr = getString(StringIds.smart_image_quality_push_message, count);
            String linkStr = " " + getString(StringIds.smart_image_quality_push_message_link);

            SpannableString spannable = new SpannableString(countStr + linkStr);
            // The span starts at the end of the count text and runs to the end, so the leading
            // space and the link text are orange. For example, a count text of length 10 and a
            // link of " More" give a span from 10 to 15.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF592A")),
                    countStr.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTextView.setText(spannable);

            updateBannerTextStyle(bannerTextView, false);

            String bgUrl = null;
            // The first non-empty background among all materials is used, in list order.
            for (RecommendMiniAppBean.Material m : materials) {
                if (!TextUtils.isEmpty(m.getBackgroundUrl())) {
                    bgUrl = m.getBackgroundUrl();
                    break;
                }
            }

            if (closeBtn != null) {
                // In the folded layout the close button is hidden, so the banner can't be
                // dismissed from there.
                closeBtn.setVisibility(View.GONE);
            }

            bannerContainer.setVisibility(View.VISIBLE);
            if (bgUrl != null) {
                loadBannerBackground(bannerContainer, bannerTextView, bgUrl);
            }
            bannerTextView.setOnClickListener(v -> showRecommendDialog());
            Logger.e(TAG, "updateRecommendBanner, folded, totalCount=" + count);
        }
    }

    private void handleRecordClick() {
        presenter.handleRecordClick();
    }

    /**
     * With the icon shown, the warning drawable sits at the start with 16dp left padding. Without
     * it there is no drawable and 40dp padding. Top, right and bottom padding are kept.
     */
    private void updateBannerTextStyle(TextView tv, boolean showIcon) {
        if (tv == null) return;
        tv.setCompoundDrawablesWithIntrinsicBounds(showIcon ? R.drawable.camera_cloud_platform_warning : 0, 0, 0, 0);
        tv.setPadding(showIcon ? DensityUtil.dip2px(16.0F) : DensityUtil.dip2px(40.0F), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
    }

    /**
     * The presenter's flag is set before any query is issued, so a repeat call returns early
     * instead of loading twice. The bird query is skipped for removed devices, and the custom
     * cloud fetch runs only when that assist exists.
     */
    private void initData() {
        if (presenter.isRequestData()) {
            Logger.e(TAG, "initData, has request data");
            return;
        }
        Logger.e(TAG, "initData====================\n====================");
        presenter.setRequestData(true);
        presenter.getShareControlPermission();
        presenter.queryBannerInfo(deviceId);
        if (!isRemovedDevice) {
            birdIdentifyAssist.queryData();
        }
        if (cloudAssist != null) {
            cloudAssist.fetchCloudInfo();
        }
    }

    /**
     * Builds every assist against the inflated view, then wires listeners and config, and finally
     * runs the data and view setup calls that rely on those assists existing.
     */
    private void initView(View view) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        calendarAssist = new CloudCalenderAssist(getActivity(), deviceId, storageListener.getPanelConfig());
        cloudBottomBar = new CloudPlaybackAssist(getActivity(), view, deviceId);
        // Exactly one of cloudAssist and aiAssist is created here, and the other field stays null
        // for the fragment's lifetime as far as this code goes.
        if (presenter.isDoorLockBizType()) {
            cloudAssist = new CloudCustomAssist(getActivity(), view, storageListener.getPanelConfig(), presenter, this);
        } else {
            aiAssist = new CloudAiDetectAssist(getActivity(), storageListener.getPanelConfig(), presenter, this);
            // Detection is turned on only when the device is not marked removed.
            aiAssist.setDetectEnabled(!deviceRemoved);
        }
        dialogAssist = new CloudDialogAssist(getActivity());
        visibilityAssist = new CloudControlAssist(getActivity(), view, storageListener, this, presenter);
        visibilityAssist.updateTabVisibility(true, 1);
        visibilityAssist.setDeviceRemoved(deviceRemoved);
        recyclerViewAssist = new CloudRecyclerViewAssist(getActivity(), view, presenter, this);
        recyclerViewAssist.initData(deviceId, storageListener.getPanelConfig(), selectedIndex2);
        // The lambda is evaluated each time the assist asks, so it reflects the fragment's current
        // visibility rather than the value at init.
        recyclerViewAssist.setVisibleChecker(() -> isVisibleToUser());
        recyclerViewAssist.setDeviceRemoved(deviceRemoved);
        aovAssist = new CloudTimeRangeAssist(getActivity(), view);
        aovAssist.init(deviceId, presenter.isSupportAov(), barMoveListener);
        videoViewAssist = new CloudVideoViewAssist(getActivity(), view, presenter, deviceId);
        // For example, a provider of 1 becomes 2, while 2 or any other value passes through
        // unchanged.
        int sdkProvider = presenter.getSdkProvider();
        // provider 1 is played through provider 2
        int provider = sdkProvider == 1 ? 2 : sdkProvider;
        // Clicks on the player surface are routed back to onVideoViewClick2.
        videoViewAssist.initPlayer(provider, () -> handleVideoViewClick());
        // The listener covers later lens-name reports, and the direct call after it applies the
        // state the assist holds right now.
        visibilityAssist.setLensNameListener(show -> applyLensNameVisibility(show));
        applyLensNameVisibility(visibilityAssist.isLensNameVisible());
        // The menu starts disabled; nothing in initView enables it again.
        visibilityAssist.setMenuEnabled(false);
        cloudAssist2 = new CloudController(getActivity(), view, presenter, this);
        birdIdentifyAssist = new CloudIdentifyBirdAssist(getActivity(), view, presenter, deviceId, this);
        hideStatusView(view);
        // When the SDK returns no camera instance, pickup setup is skipped and the pickup view
        // keeps whatever state the assist gave it.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            ICameraConfigInfo cameraConfig = cameraInstance.getCameraConfig(deviceId);
            // A null or empty raw JSON string sends the config to be queried by device id, and the
            // callback receives this fragment and the core instance; otherwise pickup support is
            // read straight from the cached config.
            if (TextUtils.isEmpty(cameraConfig.getRawDataJsonStr())) {
                cameraConfig.queryCameraConfig(deviceId, new ConfigQueryCallback(this, cameraInstance));
            } else {
                // Pickup support is written both as a flag on the assist and to its pickup view,
                // so the two stay in agreement.
                ViewVisibilityAssistBase assist = visibilityAssist;
                if (assist != null) {
                    assist.setSupportPickup(cameraConfig.isSupportPickup());
                    visibilityAssist.updatePickupView(cameraConfig.isSupportPickup());
                }
            }
        }
        visibilityAssist.setShowTabs(defaultShowTabs);
        // Applies the current orientation without the second (false) option, after the tab setting
        // so both are in place before data loads.
        visibilityAssist.updateOrientation(isPortrait(), false);
        // These final calls run only after every assist field is assigned, so only the skipped
        // cloudAssist or aiAssist can still be null here.
        setupImageQuality(view);
        bindCameraToAssist();
        initStorageData();
        initViews();
        // The recommendation sheet (it returns at once while no materials are loaded).
        showRecommendDialog();
    }

    /**
     * Reports an "inference_snapshot" session only when the smart image-quality store is ready,
     * and always asks the presenter for an enhanced snapshot whether or not that report was made.
     */
    private void onEnhancedSnapshotClick() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();

        if (isSmartImageQualityStoreReady()) {
            reportSession("inference_snapshot");
        }
        // Runs regardless of the readiness check above, so a snapshot is never blocked by a
        // missing store.
        presenter.snapshotClickWithEnhanced();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Hides the status layout inside the given view; initView calls it after all assists are
     * constructed.
     */
    private void hideStatusView(View view) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        View statusView = view.findViewById(ResIds2.status_layout);

        // Layouts without a status_layout child are left as they are instead of failing.
        if (null != statusView) {
            statusView.setVisibility(View.GONE);
        }
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * Plain snapshot with no session report, unlike onEnhancedSnapshotClick.
     */
    private void onSnapshotClick() {
        presenter.snapshotClick();
    }

    /**
     * Maps the bottom bar's selected day string onto the presenter's list of cloud days and
     * selects the matching bean in the presenter.
     */
    private void updateSelectedCloudDay() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        List<CloudDayBean> ayDayBeanList = presenter.getCloudDays();
        String dayTimeStr = cloudBottomBar.getSelectedDay();
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "updateSelectDay, select day=" + dayTimeStr);
        // Any negative index counts as not found. For example, with three days where the selection
        // matches the second, the index is 1 and that bean is selected; a selection not in the
        // list gives a negative index and null is selected.
        int index = cloudBottomBar.indexOfDay(ayDayBeanList, dayTimeStr);
        if (index >= 0) {
            presenter.selectCloudDay(ayDayBeanList.get(index));
        } else {
            presenter.selectCloudDay(null);
        }
    }

    /**
     * Runs tr when smth is true and fl otherwise, but only while the fragment is added; when it is
     * detached, neither runnable runs.
     */
    private void runIfAdded(boolean smth, Runnable tr, Runnable fl) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);

        // Checked at run time rather than when the task was posted, because the fragment can be
        // detached between posting and execution.
        if (!isAdded()) {
            return;
        }
        if (smth) {
            tr.run();
        } else {
            fl.run();
        }
    }

    /**
     * The argument order differs from runIfAdded (runnables first, flag last), so take care when
     * calling one from the other.
     */
    private void runOnUiThreadSafe(Runnable tr, Runnable fl, boolean smth) {
        // With no activity there is no UI thread to post to, so the work is dropped silently and
        // neither runnable runs.
        if (getActivity() == null) {
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.mark(0);
            Tracer.mark(0);
            return;
        }
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; either way runIfAdded repeats the isAdded check.
        getActivity().runOnUiThread(() -> runIfAdded(smth, tr, fl));
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
    }

    /**
     * Sets long-portrait mode on the visibility assist, then reapplies lens-name visibility from
     * the assist's updated state.
     */
    private void refreshOrientation() {
        // Safe to call before initView; until the assist exists, nothing happens.
        if (visibilityAssist == null) {
            return;
        }

        // Long portrait needs both conditions; for example, portrait with the SHORT code gives
        // false, and landscape with the LONG code also gives false.
        boolean isLongPortrait = isPortrait() && screenMode == ScreenMode.LONG.getCode();
        visibilityAssist.setLongPortrait(isLongPortrait);
        applyLensNameVisibility(visibilityAssist.isLensNameVisible());
    }

    /**
     * Reapplies the screen mode first and refreshes the layout icons, then updates orientation;
     * refreshOrientation runs last and reads screenMode and visibilityAssist as they stand after
     * the two earlier calls.
     */
    private void refreshStorageState(boolean disconnected) {
        reapplyScreenModeAfterOrientation(disconnected);
        updateLayoutIcons();
        refreshOrientation();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Static reader for the private cloudAssist field, taking the fragment explicitly so code
     * holding only a fragment reference can reach it. A null fragment throws a
     * NullPointerException at the field read, after the Tracer calls that come before it have
     * already run.
     */
    static CloudCustomAssist getCloudAssist(CloudStorageFragment fragment) {
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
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
        // The field is read here, between the two runs of Tracer calls, so the returned value is
        // what cloudAssist held at this point, not at method entry.
        CloudCustomAssist assist = fragment.cloudAssist;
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
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        return assist;
    }

    /**
     * Starts the given drawable only when the loading view is VISIBLE. For INVISIBLE or GONE it
     * does nothing, which means it neither starts nor stops an animation that is already running.
     * For example, a loading view set to GONE leaves the drawable in whatever state it had.
     */
    private void startAnimationIfVisible(AnimationDrawable drawable) {
        // Compares against VISIBLE alone, so INVISIBLE counts the same as GONE here.
        if (loadingView.getVisibility() == View.VISIBLE) {
            drawable.start();
        }
    }

    /**
     * Static reader for the private aiAssist field; unlike getCloudAssist it reads the field
     * first, so the returned value is the one at entry, and a null fragment fails before any
     * Tracer call.
     */
    static CloudAiDetectAssist getAiAssist(CloudStorageFragment fragment) {
        CloudAiDetectAssist assist = fragment.aiAssist;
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        return assist;
    }

    /**
     * Setup path for a given view that ends by restoring the video position. It shares that last
     * step with onResumeRestore, so a change to restoreVideoPosition affects both first setup and
     * resume.
     */
    private void setupViews(View view) {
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
        Tracer.markLevel(0);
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
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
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
        // The restore step comes last, after every earlier statement in this method has run;
        // anything that the restore relies on must therefore already be in place when this line is
        // reached.
        restoreVideoPosition();
    }

    /**
     * Static bridge that calls runActions on the given fragment with both runnables in the same
     * order. It returns nothing; any exception thrown by runActions propagates to the caller, and
     * the Tracer calls after it are then skipped.
     */
    static void invokeRunActions(CloudStorageFragment fragment, Runnable runnable, Runnable runnable1) {
        Tracer.markLevel(0);
        Tracer.markLevel(0);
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
        // The two runnables are passed through unchanged, so their order and any null values reach
        // runActions as the caller supplied them.
        fragment.runActions(runnable, runnable1);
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
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Resume path that, like setupViews, ends in restoreVideoPosition; the two methods differ only
     * in the Tracer calls that come before the restore.
     */
    private void onResumeRestore(View view) {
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
        Tracer.mark();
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
        Tracer.markLevel(0);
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // Same final step as setupViews, so both the first setup and a resume restore the video
        // position the same way.
        restoreVideoPosition();
    }

    /**
     * Requests the cloud storage URL through the presenter, keyed by the current home id. The
     * storageUrl argument does not take part in the request, so the home id alone decides what is
     * asked for.
     */
    private void loadCloudStorageUrl(String storageUrl) {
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
        Tracer.mark();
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
        // The home id is fetched at call time, so if the current home changes between two calls,
        // the second request uses the new id. Any return value of the presenter call is ignored
        // here.
        presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Static reader for the package-private deviceId field; the field is read only at the return,
     * after all Tracer calls, so it reflects the value at exit.
     */
    static String getDeviceId(CloudStorageFragment fragment) {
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
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // Returns null if no device id has been assigned yet, since String fields default to null.
        return fragment.deviceId;
    }

    /**
     * Dismisses the given dialog, with Tracer calls before and after. The dialog must be non-null;
     * a null one throws a NullPointerException at dismiss, after the first Tracer run, and the
     * later Tracer calls are then skipped.
     */
    private static void closeDialog(Dialog dialogContainer, View v) {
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
        Tracer.markLevel(0);
        // This is the only call that acts on the dialog; everything before and after it is a
        // Tracer call.
        dialogContainer.dismiss();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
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
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Static reader for screenMode; the value is copied into a local first, so the returned code
     * is the one at entry.
     */
    static int getScreenMode(CloudStorageFragment fragment) {
        int mode = fragment.screenMode;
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
        Tracer.mark();
        Tracer.mark();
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
        Tracer.markLevel(0);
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
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markLevel(0);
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // Before any setScreenMode call this returns the SHORT mode code set by the field
        // initializer.
        return mode;
    }

    /**
     * Static and made only of Tracer calls, so it reaches no fragment field.
     */
    private static void bindView(View v) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    /**
     * Stores the given code into the fragment and returns that same code, so a caller can assign
     * and use it in one expression; for example, setScreenMode(f, 2) leaves f.screenMode at 2 and
     * returns 2.
     */
    static int setScreenMode(CloudStorageFragment fragment, int screenMode) {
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
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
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
        Tracer.markLevel(0);
        // No range check is made: any int, including one that matches no ScreenMode code, is
        // stored and later returned by getScreenMode.
        fragment.screenMode = screenMode;
        return screenMode;
    }

    /**
     * Dismisses the given dialog directly, with no Tracer calls. The dialog must be non-null.
     */
    private static void dismissDialog(Dialog dialogContainer, View v) {
        dialogContainer.dismiss();
    }

    /**
     * Static reader for the animator field; it reads the field first and then returns it
     * unchanged, possibly null.
     */
    static ImageAnimator getAnimator(CloudStorageFragment fragment) {
        ImageAnimator imageAnimator = fragment.animator;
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
        return imageAnimator;
    }

    /**
     * Instance method, unlike the static dialog helpers, because it calls showConfirmDialog on
     * this fragment. It does not call dismiss itself, so whether the dialog closes depends
     * entirely on showConfirmDialog.
     */
    private void confirmAndDismiss(Dialog dialogContainer, View v) {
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
        Tracer.mark();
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
        Tracer.markLevel(0);
        Tracer.mark();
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
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        // The dialog is passed on as received, so a null dialog reaches showConfirmDialog
        // unchanged.
        showConfirmDialog(dialogContainer);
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
    }

    /**
     * 开启本地录像
     *
     * @param recordCallback
     */
    @Override
    public void startRecording(RecordCallback recordCallback) {
        // Both recording entry points delegate to the same confirmation flow.
        startCloudRecordWithCallback(recordCallback);
    }


    @Override
    public void beginRecording(RecordCallback callback) {
        startCloudRecordWithCallback(callback);
    }

    /**
     * The dialog is dismissed before the material is handled.
     */
    private void dismissAndApplyMaterial(Dialog dialog, RecommendMiniAppBean.Material material, View v) {
        dialog.dismiss();
        onMaterialClicked(material);
    }

    /**
     * Always returns true; only the confirm action clears the materials and closes the dialog, so
     * other actions leave it open.
     */
    private boolean handleConfirmClick(Dialog dialog, DialogBuilder builder, DialogBuilder.CLICK action) {
        if (action == DialogBuilder.CLICK.TYPE_CONFIRM) {
            clearMaterialsAndHideBanner();
            dialog.dismiss();
        }
        return true;
    }

    /**
     * 根据套餐以及控制栏状态来判断是否可以进入全屏
     *
     * @return
     */
    public boolean isFullScreenAllowed() {
        // A null presenter skips this package check. For example, with no presenter, both assists
        // set and only the control bar showing, the method returns true.
        if (presenter != null && !presenter.getCloudCustomListener().isSupportFullScreen()) {
            return false;
        }
        // calendarAssist is only checked for null here; its state is never read.
        if (visibilityAssist != null && calendarAssist != null) {
            return !visibilityAssist.isMenuShowing() && !visibilityAssist.isPopupShowing() && visibilityAssist.isControlShowing();
        }
        return false;

    }

    @Override
    public void switchDetectConfig(boolean defence) {
        // true opens the AI detection config; false opens the motion config.
        if (defence) {
            onViewClick(ViewVisibilityAssistBase.ClickType.AI_DETECT_CONFIG);
        } else {
            onViewClick(ViewVisibilityAssistBase.ClickType.MOTION_SETTING);
        }
    }


    /**
     * Assumes dialogAssist, presenter and aovAssist are already set, because none is null-checked
     * here; recordCallback may be null.
     */
    public void startCloudRecordWithCallback(RecordCallback recordCallback) {
        dialogAssist.showRecordingConfirm(presenter.isRecording(), new RecordCallback() {

            @Override
            public void onContinue() {
                super.onContinue();
                // aovAssist is notified before the caller hears onContinue.
                aovAssist.onContinueRecord();
                if (recordCallback != null) {
                    recordCallback.onContinue();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                // The local MP4 recording stops before the caller's onStop runs.
                presenter.stopCloudRecordLocalMP4();
                if (recordCallback != null) {
                    recordCallback.onStop();
                }
            }
        });
    }


    /**
     * Only onStop is overridden, so the caller's onContinue is never forwarded through this path.
     */
    public void recordAndRestoreOnStop(RecordCallback recordCallback) {
        startCloudRecordWithCallback(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                // When a restore is needed, playback restarts and the caller's onStop is skipped.
                if (aovAssist.needsRestore()) {
                    restorePlayback(true);
                } else if (recordCallback != null) {
                    recordCallback.onStop();
                }
            }
        });
    }

    /**
     * Sends reports only when a previous stamp exists, then always re-stamps, so a run of calls
     * yields one report per interval between consecutive calls. For example, stamps at t=10,000 ms
     * and t=22,750 ms give a cost_time of 12 on the second call.
     */
    public void reportLeaveCameraPage() {
        // The first call after creation has nothing to measure, so it falls straight through to
        // the re-stamp.
        if (lastActionTime > 0L) {
            try {
                DeviceBean dev = ThingOSDevice.getDeviceBean(this.deviceId);
                // Virtual devices are excluded from both reports; a null bean also skips them, and
                // in both cases the timer still restarts below.
                if (dev != null && !dev.isVirtual()) {
                    HashMap<String, Object> queryParams = new HashMap<>();
                    queryParams.put("devId", dev.getDevId());
                    ProductBean productBean = dev.getProductBean();
                    // A device without a product bean reports an empty productId rather than
                    // omitting the key, so the report always carries the same set of keys.
                    queryParams.put("productId", productBean == null ? "" : dev.getProductBean().getId());
                    // pageType, entry and isMultiPrview are fixed here, so this entry report
                    // always describes a return to the panel from single-view cloud playback.
                    queryParams.put("pageType", "cloudPlayback");
                    queryParams.put("entry", "backToPanel");
                    queryParams.put("isMultiPrview", Boolean.FALSE);
                    // The report service is resolved by class name on every call; when none is
                    // registered, the entry report is silently skipped while the time-spent report
                    // below still goes out.
                    AbsCameraEventReportService service = (AbsCameraEventReportService) ServiceManager.getInstance()
                            .findService(AbsCameraEventReportService.class.getName());
                    if (service != null) {
                        service.sendEntryReportLog(queryParams);
                    }

                    HashMap<String, Object> queryParams2 = new HashMap<>();
                    // Elapsed milliseconds since the previous stamp; it is measured before the
                    // stamp is refreshed at the end of the method.
                    long startTimePage = System.currentTimeMillis() - lastActionTime;
                    queryParams2.put("devId", dev.getDevId());
                    // Reads the product bean again instead of reusing the local; it yields the
                    // same id, or an empty string when there is none.
                    queryParams2.put("productId", (dev.getProductBean() != null ? dev.getProductBean().getId() : ""));
                    // Integer division truncates to whole seconds: 12,750 ms becomes 12, and
                    // anything under 1,000 ms reports 0.
                    queryParams2.put("cost_time", startTimePage / 1000);
                    // Sent under a fixed event id through the SDK's device operator, independent
                    // of whether the entry-report service was found.
                    ThingOSDevice.getDeviceOperator().reportLog("thing_9r2e5u7vz5ncaxi0ywbubgnporb518k", queryParams2);
                    // Logs the exact map that was just reported, at error level under the
                    // cloud-storage tag.
                    CameraLog.e("[STORAGE][CLOUD]CloudStorageFragment", "onResume leaveCameraPageLastTime：" + queryParams2.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unconditional re-stamp: it runs after success, after a skipped device, and after an
        // exception alike.
        lastActionTime = System.currentTimeMillis();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
    }

    /**
     * Entry point for raw touch events over the playback area; speed boosting happens only while a
     * long press is held inside the video and temporary speed is available.
     */
    public void handleTouchEvent(MotionEvent event) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();

        // Checked on every event, including moves, so dragging out of the video or losing speed
        // availability mid-hold drops back to normal speed at once; these events never reach the
        // detector.
        if (!isTemporarySpeedAvailable() || !isTouchInsideVideo(event)) {
            restoreSpeed();
            return;
        }

        // Built on first use, because the listener needs getActivity(), which is only meaningful
        // while the fragment is attached.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown claims the gesture, which the detector needs in order
                // to keep tracking the sequence and fire onLongPress.
                @Override
                public boolean onDown(MotionEvent e) {
                    // Long press gesture is being used, so always process touches here
                    return true;
                }

                // Fires once per held press after the detector's long-press timeout; the boost
                // stays on until an up, a cancel or a failed gate calls restoreSpeed.
                @Override
                public void onLongPress(MotionEvent e) {
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    // The only effective action in this callback: switch cloud playback to the
                    // boosted speed.
                    enableCloudSpeedBoost();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                }
            });
        }
        // Every event that passes the gate is fed in, including the down, because the detector
        // needs the full stream to time a long press.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector sees the release first, then speed is restored, so an up always ends the
        // boost even if no long press was detected.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restoreSpeed();
        }
    }

    /**
     * Lets a caller force a portrait or landscape layout without a real configuration change, for
     * example when the container rotates its own views.
     */
    public void fakeConfigurationChange(boolean isHorizontal) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        CameraLog.e("[STORAGE][CLOUD]CloudStorageFragment", "fakeConfigurationChanged,landscape=" + isHorizontal);
        // A fresh Configuration carries only the orientation set below; applyOrientation should
        // read nothing else from it, since the other fields keep their default values.
        Configuration configuration = new Configuration();
        // true maps to ORIENTATION_LANDSCAPE and false to ORIENTATION_PORTRAIT; no other
        // orientation value can reach applyOrientation this way.
        if (isHorizontal) {
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        applyOrientation(configuration);
    }

    /**
     * Opens AI-detection configuration for the current home via the presenter; it does nothing
     * when no presenter has been set.
     */
    public void goToAiDetectConfig() {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        if (presenter != null) {
            // The home id is read at call time, so switching the current family before this call
            // changes which home the configuration opens for.
            presenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
        }
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
    }

    /**
     * Dispatches one click type to its action. Every branch ends in break or falls to default, so
     * exactly one action runs per call. Unknown types do nothing. Callbacks created here run
     * later, when the record stop, calendar pick, delete check or download dialog completes, and
     * they read the fragment's fields at that time rather than at click time.
     */
    @Override
    public void onViewClick(ViewVisibilityAssistBase.ClickType type) {
        switch (type) {
            case AI_DETECT_CONFIG:
                // The AI detection settings are opened for the current home id, read at click
                // time.
                presenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
                break;
            case MOTION_SETTING:
                // Opens motion settings with the current theme id. MOTION_SETTING_ALL calls the
                // same route with an extra -1 argument.
                UrlRouterUtils.gotoCameraMotionActivity(getActivity(), deviceId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case MUTE:
                // Shows the control bar before toggling mute, so the bar is visible when the mute
                // state changes.
                visibilityAssist.showControlBar(true, true);
                presenter.switchMuteValue();
                break;
            case CLIP_RANGE:
                // Shows the clip-range UI and then hides the action bar. Unlike the playback
                // cases, this is not blocked by range mode.
                showClipRange();
                visibilityAssist.setActionBarVisible(false);
                break;
            case SNAPSHOT:
                visibilityAssist.showControlBar(true, true);
                // Goes ahead only when checkAndRequest returns true for write-storage permission.
                // If it returns false, nothing else happens on this click. runWhenCloudReady
                // receives the enhanced snapshot handler first and the plain one second.
                if (PermissionUtils.checkAndRequest(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
                    runWhenCloudReady(this::onEnhancedSnapshotClick, this::onSnapshotClick);
                }
                break;
            case CALENDAR:
                // In range mode the calendar click is ignored and no record callback is started.
                if (aovAssist.isRangeMode()) {
                    break;
                }
                // The calendar opens only from onStop, after startCloudRecordWithCallback has run
                // its stop step, and not directly on the click.
                startCloudRecordWithCallback(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // The calendar is skipped when the presenter is in PREVIEW_PLAY or a
                        // motion-detect request is active. Both conditions are read when onStop
                        // fires, not at click time.
                        if (presenter.getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY
                                && !presenter.isRequestMotionDetect()) {
                            // The bottom bar's current selection is copied into calendarAssist and
                            // also passed to show, so the calendar opens on the day that is
                            // playing.
                            CloudSelectedTime.TimeSelection selectedTime = cloudBottomBar.getSelectedTime();
                            calendarAssist.setSelectedTime(selectedTime);
                            Logger3.debug("[STORAGE][CLOUD]CloudStorageFragment", "calendarManagerShow, selectTime=" + selectedTime);
                            // The listener is anonymous and captures presenter, calendarAssist and
                            // cloudBottomBar through the fragment. A pick made after those fields
                            // change acts on their new values.
                            calendarAssist.show(presenter.getCloudDays(), selectedTime, new CloudCalenderAssist.CalenderListener() {
                                @Override
                                public void onCalendarSelected(CalendarManager calendarManager, String selectedDate) {
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    // The day list is read again when a date is picked, not reused
                                    // from when the calendar opened. The index therefore refers to
                                    // the list as it is now. For example, if findDayIndex returns
                                    // 2, element 2 of this fresh list is used.
                                    List<CloudDayBean> cloudDays = presenter.getCloudDays();
                                    int index = calendarAssist.findDayIndex(cloudDays, selectedDate);
                                    // A negative index means the picked date is not in the list.
                                    // In that case neither the presenter nor the bottom bar
                                    // changes, and the calendar pick is dropped without any
                                    // message.
                                    if (index >= 0) {
                                        // The presenter and the bottom bar are both given the same
                                        // CloudDayBean, which keeps playback and the bar's
                                        // selected day in step.
                                        presenter.selectCloudDay(cloudDays.get(index));
                                        cloudBottomBar.selectDay(cloudDays.get(index));
                                    }
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                    Tracer.pulse();
                                    Tracer.step(0);
                                    Tracer.step(0);
                                    Tracer.pulse();
                                }
                            });
                        }
                    }
                });
                break;
            case MOTION_EVENTS:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                startCloudRecordWithCallback(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // While a motion-detect request is active, onStop returns without showing
                        // any event list.
                        if (presenter.isRequestMotionDetect()) {
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            return;
                        }
                        // cloudAssist is preferred whenever it is non-null. aiAssist is used
                        // only when cloudAssist is null and aiAssist is not. If both are
                        // null, nothing is shown.
                        if (cloudAssist != null) {
                            cloudAssist.showEventList();
                        } else if (aiAssist != null) {
                            aiAssist.showEventList();
                        }
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                    }
                });
                break;
            case DELETE_RANGE:
                // Passes true to showDeleteRange and then hides the action bar, in the same order
                // as CLIP_RANGE.
                showDeleteRange(true);
                visibilityAssist.setActionBarVisible(false);
                break;
            case RECORD:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                // The second showControlBar argument follows the play state: PLAY_PAUSE gives
                // false and PLAYING gives true. Any other state skips the call, and the bar keeps
                // its current visibility.
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    visibilityAssist.showControlBar(true, false);
                } else if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.showControlBar(true, true);
                }
                // Recording starts only after the same write-storage check as SNAPSHOT.
                // runWhenCloudReady gets the enhanced record handler first and the plain one
                // second.
                if (PermissionUtils.checkAndRequest(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
                    runWhenCloudReady(this::handleEnhancedRecordClick, this::handleRecordClick);
                }
                break;
            case RETRY:
                // Retries through the presenter first and then restores playback with false,
                // whereas the delete-today and download-dismiss paths pass true.
                presenter.retry();
                restorePlayback(false);
                break;
            case CONTROL_PANEL:
                visibilityAssist.showControlBar(true, true);
                // Shows the control bar in either direction of the toggle. Dismissing breaks out
                // early, so show is reached only when the panel was hidden.
                if (cloudAssist2.isShowing()) {
                    cloudAssist2.dismiss();
                    break;
                }
                cloudAssist2.show(autoPlay);
                break;
            case SPEED_1:
                // Each fixed speed turns AI speed off before setting the speed, so a previous
                // SPEED_AI choice does not stay active alongside it. Speed 1 is the only fixed
                // speed that reports the image-quality assist as unblocked.
                presenter.disablePlayCloudDataAISpeed();
                presenter.setPlayCloudDataSpeed(1);
                if (imageQualityAssist != null) {
                    imageQualityAssist.onPlaybackSpeedBlockedChanged(false);
                }
                break;
            case SPEED_3:
                presenter.disablePlayCloudDataAISpeed();
                // Speeds 3 and 7 follow the same steps as speed 1 but report the image-quality
                // assist as blocked.
                presenter.setPlayCloudDataSpeed(3);
                if (imageQualityAssist != null) {
                    imageQualityAssist.onPlaybackSpeedBlockedChanged(true);
                }
                break;
            case SPEED_7:
                presenter.disablePlayCloudDataAISpeed();
                presenter.setPlayCloudDataSpeed(7);
                if (imageQualityAssist != null) {
                    imageQualityAssist.onPlaybackSpeedBlockedChanged(true);
                }
                break;
            case SPEED_AI:
                // Enables AI speed with 1 and 7, the lowest and highest of the fixed speeds above,
                // and reports the image-quality assist as blocked. No fixed speed is set here.
                presenter.enablePlayCloudDataAISpeed(1, 7);
                if (imageQualityAssist != null) {
                    imageQualityAssist.onPlaybackSpeedBlockedChanged(true);
                }
                break;
            case SPEED_MENU:
                // Shows the speed menu and does not check range mode or the play state.
                showSpeedMenu();
                break;
            case SWITCH_SCREEN:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                // Uses the same play-state-to-visibility mapping as RECORD before telling the
                // listener to switch screen.
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    visibilityAssist.showControlBar(true, false);
                } else if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.showControlBar(true, true);
                }
                if (storageListener != null) {
                    storageListener.onSwitchScreen();
                }
                break;
            case VIDEO_TAP:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                visibilityAssist.showControlBar(true, true);
                // The control bar is always shown first. A locked bar skips the toggle, so a tap
                // cannot hide or show it while it is locked.
                if (!visibilityAssist.isLocked()) {
                    // Flips the shown flag and then refreshes with true. Without the refresh, the
                    // new flag would not be applied to the views.
                    visibilityAssist.setShown(!visibilityAssist.isShown());
                    visibilityAssist.refreshVisibility(true);
                }
                break;
            case CLOSE:
                // The fragment does not close itself. It only forwards the close request to
                // storageListener.
                if (storageListener != null) {
                    storageListener.onClose();
                }
                break;
            case DELETE_SELECTED:
                // The range is read from aovAssist when the click happens, not when the dialog is
                // confirmed. The presenter then calls back onDeleteStatusCheck so the user can
                // confirm.
                presenter.deleteSelect(aovAssist.getStartTime(), aovAssist.getEndTime(), new CloudDeleteStatus.IDeleteStatusListener() {
                    private void handleDeleteCheck(CloudDeleteStatus.DeleteCheckListener listener, boolean checked) {
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        // A true answer shows the delete tip message. A false answer does nothing
                        // more here; unlike DELETE_TODAY, playback is not restored.
                        if (checked) {
                            dialogAssist.showMessage(getResources().getString(ResourceIds19.cloudDeleteTip));
                        }
                        // The answer is always passed back to the presenter's listener, whether it
                        // is true or false, and only after the message has been shown.
                        listener.onDeleteCheck(checked);
                    }

                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean first,
                            boolean second, CloudDeleteStatus.DeleteCheckListener listener) {
                        // Builds the dialog from the status, the time bounds and the two flags the
                        // presenter supplies. The lambda routes the user's answer through
                        // handleDeleteCheck and on to the presenter.
                        dialogAssist.showDeleteStatusDialog(status, startTime, endTime, first, second, checked -> handleDeleteCheck(listener, checked));
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                    }
                });
                break;
            case PLAY_PAUSE: {
                if (aovAssist.isRangeMode()) {
                    break;
                }
                // The state is read before pauseOrResumeVideo. PLAYING therefore maps to false and
                // PLAY_PAUSE to true, the reverse of RECORD and SWITCH_SCREEN. Moving the read
                // after the toggle would change which value is passed.
                CloudVideoPlayStatus.PlayStatus playState = presenter.getPlayState();
                if (playState == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.showControlBar(true, false);
                } else if (playState == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    visibilityAssist.showControlBar(true, true);
                }
                // The toggle runs whatever the state is. For states other than PLAYING and
                // PLAY_PAUSE, the control bar is left as it was.
                presenter.pauseOrResumeVideo();
                break;
            }
            case DELETE_TODAY:
                // Asks the presenter to delete the current day. No range is passed, unlike
                // DELETE_SELECTED.
                presenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                    private void handleDeleteCheck(CloudDeleteStatus.DeleteCheckListener listener, boolean checked) {
                        // A true answer shows the delete tip. A false answer restores playback
                        // with true, which is the step DELETE_SELECTED leaves out. The answer is
                        // forwarded to the presenter in both cases.
                        if (checked) {
                            dialogAssist.showMessage(getResources().getString(ResourceIds19.cloudDeleteTip));
                        } else {
                            restorePlayback(true);
                        }
                        listener.onDeleteCheck(checked);
                    }

                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean first,
                            boolean second, CloudDeleteStatus.DeleteCheckListener listener) {
                        // Uses the same dialog wiring as DELETE_SELECTED, but the answer goes
                        // through this listener's own handleDeleteCheck, which also restores
                        // playback on false.
                        dialogAssist.showDeleteStatusDialog(status, startTime, endTime, first, second, checked -> handleDeleteCheck(listener, checked));
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                    }
                });
                break;
            case DOWNLOAD:
                // Only the dialog's answers drive the download. Confirm starts it and dismiss
                // restores playback with true.
                dialogAssist.showDownloadDialog(new CloudDialogAssist.DialogClickListener() {
                    private void startEnhancedDownload(long startTime, long endTime) {
                        // Enhanced variant of the download, handed to runWhenCloudReady as its
                        // first choice.
                        presenter.startCloudDataDownloadWithEnhanced(startTime, endTime);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                    }

                    private void startDownload(long startTime, long endTime) {
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        // Plain variant of the download, handed to runWhenCloudReady as its second
                        // choice. It takes the same start and end times as the enhanced one.
                        presenter.startCloudDataDownload(startTime, endTime);
                    }

                    @Override
                    public void onConfirm() {
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        // Before downloading, confirm reports a log event through the device
                        // operator with the current trace id and the action type "download". The
                        // event id string is passed exactly as written.
                        Map<String, Object> map = new HashMap<>();
                        map.put("trace_id", TraceManager.getInstance().traceId);
                        map.put("liked_action_type", "download");
                        ThingOSDevice.getDeviceOperator().reportLog("thing_rkGPO97M1zJPwV5zsCHLZMVhTvcudHuI", map);
                        // The times are copied into locals before runWhenCloudReady. Both lambdas
                        // then use the same range even if aovAssist changes before they run, and
                        // the locals are effectively final as the lambdas require.
                        long startTime = aovAssist.getStartTime();
                        long endTime = aovAssist.getEndTime();
                        runWhenCloudReady(() -> startEnhancedDownload(startTime, endTime), () -> startDownload(startTime, endTime));
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                    }

                    @Override
                    public void onDismiss() {
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        // Dismissing the download dialog restores playback with true. Confirm does
                        // not call restorePlayback here.
                        restorePlayback(true);
                    }
                });
                break;
            case LOCAL_ALBUM:
                // Opens the local album for this device with the current theme id, with no
                // range-mode or permission check.
                UrlRouterUtils.gotoLocalVideoPhoto(getActivity(), deviceId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case CLOUD_SERVICE:
                // When cloudAssist exists it opens the cloud service itself. Only when it is null
                // does the click fall back to the same storage URL request as CLOUD_STORAGE and
                // CLOUD_PURCHASE.
                if (cloudAssist != null) {
                    cloudAssist.openMiniApp(getActivity());
                    break;
                }
                presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            case CLOUD_URLS:
                // Requests cloud URLs for the aovAssist range as it stands when the click happens.
                presenter.getCloudUrls(aovAssist.getStartTime(), aovAssist.getEndTime());
                break;
            case CLOUD_STORAGE:
                // CLOUD_STORAGE and CLOUD_PURCHASE both request the storage URL for the current
                // home id, with no further check.
                presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            case PREVIOUS_DAY:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                // Moving to the previous day waits for the record callback's onStop, just like the
                // calendar and NEXT_DAY.
                startCloudRecordWithCallback(new RecordCallback() {
                    @Override
                    public void onStop() {
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        // Uses the same PREVIEW_PLAY and motion-detect guard as the calendar. The
                        // bar moves first, and refreshSelectedDay is called after it, so the
                        // refresh runs once the bar's selection has already moved.
                        if (presenter.getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY
                                && !presenter.isRequestMotionDetect()) {
                            cloudBottomBar.selectPreviousDay();
                            updateSelectedCloudDay();
                        }
                    }
                });
                break;
            case NEXT_DAY:
                if (aovAssist.isRangeMode()) {
                    break;
                }
                startCloudRecordWithCallback(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // Mirror of PREVIOUS_DAY with selectNextDay. When the guard fails, onStop
                        // falls through without changing the day.
                        if (presenter.getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY
                                && !presenter.isRequestMotionDetect()) {
                            cloudBottomBar.selectNextDay();
                            updateSelectedCloudDay();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.pulse();
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.step(0);
                            Tracer.pulse();
                            Tracer.step(0);
                            return;
                        }
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.step(0);
                        Tracer.pulse();
                        Tracer.pulse();
                    }
                });
                break;
            case MOTION_SETTING_ALL:
                // Same route as MOTION_SETTING but with an extra -1 argument. No other case passes
                // this argument.
                UrlRouterUtils.gotoCameraMotionActivity(getActivity(), deviceId, CameraUIThemeUtils.getCurrentThemeId(), -1);
                break;
            case CLOUD_PURCHASE:
                presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            case HELP:
                // Shows help and does not check range mode.
                showHelp();
                break;
            // Click types without a case do nothing.
            default:
                break;
        }
    }
    private boolean portrait = true;

    /**
     * Does nothing while there is no presenter. Otherwise it changes the AI-detect config bean in
     * place and asks the list to rebind, so rows built from that bean show the new switch state.
     */
    public void setAiDetectSwitchState(int switchState) {
        ICameraCloudPresenter iCameraCloudPresenter = this.presenter;
        if (iCameraCloudPresenter != null) {
            iCameraCloudPresenter.getAIDetectConfigBean().setSwitchState(switchState);
            this.recyclerViewAssist.notifyDataChanged();
        }
    }

    /**
     * Leaves edit mode. It hides the time-range panel and tells the host only if the panel was
     * showing, hides the edit controls and re-enables operations. Delete success passes false so
     * video stays paused; download success or a missing file passes true to resume playback.
     */
    public void restorePlayback(boolean resume) {
        if (this.aovAssist.isShowing()) {
            this.aovAssist.setShowing(false);
            IStorageListener iStorageListener = this.storageListener;
            if (iStorageListener != null) {
                iStorageListener.onTimeRangeVisibilityChanged(false);
            }
        }
        this.visibilityAssist.setEditVisible(false);
        this.visibilityAssist.setOperationEnabled(true);
        if (resume) {
            this.presenter.resumeVideo();
        }
    }

    /**
     * Chooses the icon from tipType: 0 gives success, 1 gives error, any other value gives alert.
     * For example, a failed storage-URL request passes 1 and gets the error icon. Nothing is shown
     * while dialogAssist is null.
     */
    public void showTipDialog(int messageRes, int tipType) {
        int iconRes;
        if (tipType == 0) {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        } else if (tipType == 1) {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
        } else {
            iconRes = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
        }
        CloudDialogAssist cloudDialogAssist = this.dialogAssist;
        if (cloudDialogAssist != null) {
            cloudDialogAssist.showTip(getActivity(), getString(messageRes), iconRes, 0, 48, 0, DensityUtil.dip2px(102.0f));
        }
    }

    public boolean isPortrait() {
        return this.portrait;
    }

    /**
     * Loading is shown by the host, not the fragment; without a host listener the request is
     * dropped.
     */
    @Override
    public void loadingDialog(boolean show) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            if (show) {
                iStorageListener.showLoading();
            } else {
                iStorageListener.hideLoading();
            }
        }
    }

    /**
     * Moves the time-range view and the list to the same timestamp so they stay in step.
     */
    public void seekToTimestamp(long timestamp) {
        this.aovAssist.seekTo(timestamp);
        this.recyclerViewAssist.scrollToTime(timestamp);
    }

    /**
     * Shows the empty view before resetting the controller, so the cleared player is never
     * visible.
     */
    public void stopPlayback() {
        this.visibilityAssist.setEmptyViewVisible(true);
        cloudAssist2.reset();
    }

    /**
     * Runs before onCreate, so the device id logged there already comes from the host.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onAttach");
        if (context instanceof IStorageListener) {
            this.storageListener = (IStorageListener) context;
            this.customListener = this.storageListener.getCustomListener(true);
            this.deviceId = this.storageListener.getDevId();
        }
    }

    @Override
    public void onBannerInfo(CameraCloudBannerBean cameraCloudBannerBean) {
        this.visibilityAssist.setBannerInfo(cameraCloudBannerBean);
    }

    /**
     * On success the URL opens as an H5 page through the router; on failure an error tip (type 1)
     * appears instead.
     */
    @Override
    public void onCloudStorageUrl(boolean success, String url) {
        if (success) {
            UrlRouterUtils.gotoH5(url);
        } else {
            showTipDialog(StorageStrings.tysdk_get_cloud_url_failure, 1);
        }
    }

    /**
     * Re-applies the orientation-dependent layout whenever the configuration changes while the
     * fragment is kept alive.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CameraLog.d("[STORAGE][CLOUD]CloudStorageFragment", "onConfigurationChanged");
        applyOrientation(configuration);
    }

    /**
     * Registers this fragment as a notifier listener; onDestroy unregisters it so the notifier
     * stops holding the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onCreate,devId=" + this.deviceId);
        SmartImageQualityTTTCacheNotifier.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle) {
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(StorageLayouts.fragment_main_cloud_panel, viewGroup, false);
    }

    @Override
    public void onDeleteStatus(CloudDeleteStatus.DeleteStatus deleteStatus, String message) {
        // The delete progress dialog is closed for every status, including the ones the switch
        // ignores.
        this.dialogAssist.dismissDeleteDialog();
        switch (deleteStatus) {
            case DELETESUCESS:
                // Leaves edit mode without resuming video, then reports the successful delete.
                restorePlayback(false);
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_10_delete_zipag),
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_8),
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            case DELETEFAILURE:
                // On failure the message from the callback becomes the dialog body.
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_10_delete_zipaf),
                        message,
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from the notifier first so no callback arrives during teardown. The helper
     * releases are null-guarded because they may never have been created if no view was built.
     * Removing AbsCloudPaneMicroService last drops the helper's entry for the cloud panel service.
     */
    @Override
    public void onDestroy() {
        SmartImageQualityTTTCacheNotifier.unregister(this);
        destroy();
        super.onDestroy();
        CloudIdentifyBirdAssist cloudIdentifyBirdAssist = this.birdIdentifyAssist;
        if (cloudIdentifyBirdAssist != null) {
            cloudIdentifyBirdAssist.release();
        }
        ViewVisibilityAssistBase viewVisibilityAssistBase = this.visibilityAssist;
        if (viewVisibilityAssistBase != null) {
            viewVisibilityAssistBase.release();
        }
        DelayedTaskScheduler delayedTaskScheduler = this.stateHolder;
        if (delayedTaskScheduler != null) {
            delayedTaskScheduler.release();
        }
        MicroServiceHelper.remove(AbsCloudPaneMicroService.class);
    }

    @Override
    public void onDestroyView() {
        CameraLog.i("[STORAGE][CLOUD]CloudStorageFragment", "onDestroyView");
        // Detaches the recommend-data listener together with the view so the cache stops calling
        // into a destroyed view.
        PushRecommendCache.removeOnRecommendDataLoadedListener(this.recommendLoadedListener);
        super.onDestroyView();
    }

    @Override
    public void onDownLoadStatus(CloudDownLoadStatus cloudDownLoadStatus) {
        switch (cloudDownLoadStatus.getStatus()) {
            case DOWNLOADPERMISSION:
                // The download dialog's cancel action calls cancelDownloads, so closing it stops
                // the transfer.
                this.dialogAssist.showDownloadDialog(() -> cancelDownloads());
                if (this.isSmartImageQualitySupported() && this.isSmartImageQualityStoreReady()) {
                    reportSession("inference_download");
                }
                break;
            case DOWNLOADICON:
                this.dialogAssist.dismissDownloadDialog();
                // falls through to the failure dialog
            case DOWNLOADFAILURE: {
                // The error code arrives as a string; a null or non-numeric code makes
                // Integer.parseInt throw NumberFormatException.
                int parseInt = Integer.parseInt(cloudDownLoadStatus.getErrorCode());
                // Default body text; code -20002 replaces it with ipc_dp_12_network_2.
                String string = getResources().getString(StorageStrings.ipc_dp_12_network_3);
                if (parseInt == -20002) {
                    string = getResources().getString(StorageStrings.ipc_dp_12_network_2);
                } else if (parseInt == -30090) {
                    string = "";
                }
                this.dialogAssist.showAlertDialog(getActivity(),
                        getResources().getString(StorageStrings.ipc_dp_11_play_errorb), string,
                        getResources().getString(StorageStrings.ipc_dp_12_introduction_3));
                break;
            }
            case DOWNLOADRATE:
                // Progress is passed straight to the open download dialog.
                this.dialogAssist.updateDownloadProgress(cloudDownLoadStatus.getProgress());
                break;
            case DOWNLOADSUCCESS:
                // Shows the success notice for this device, then leaves edit mode and resumes
                // video.
                this.dialogAssist.showDownloadSuccess(this.deviceId);
                restorePlayback(true);
                break;
            case DOWNLOADNOTEXISTS:
                // A missing file is not an error: playback resumes and the dialog closes without
                // an alert.
                restorePlayback(true);
                this.dialogAssist.dismissDownloadDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHasControlPermission(boolean hasPermission) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            // Tells the host before saving the flag and refreshing the controls.
            iStorageListener.onControlPermission(true, hasPermission);
        }
        this.hasControlPermission = hasPermission;
        refreshCloudControls();
    }

    /**
     * The watch permission is only forwarded to the host; this fragment keeps no state for it.
     */
    @Override
    public void onHasWatchPermission(boolean hasPermission) {
        IStorageListener iStorageListener = this.storageListener;
        if (iStorageListener != null) {
            iStorageListener.onWatchPermission(true, hasPermission);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        super.onHiddenChanged(hidden);
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onHiddenChanged: " + hidden);
        // Only the change to visible does work here: redirect, banner refresh and a page-view
        // report, in that order. Hiding does nothing beyond logging. Unlike onResume, the banner
        // refresh here does not check bannerHidden or the cached result list.
        if (!hidden) {
            checkRedirectAfterEnter();
            updateRecommendBanner();
            reportPageView();
        }
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
    }

    @Override
    public void onRecVideoFirstFrame() {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        // On the first frame of recorded video, onFirstFrame receives (true, true) and then
        // hidePlayStateText is called, in that order, both on the control assist.
        visibilityAssist.onFirstFrame(true, true);
        visibilityAssist.hidePlayStateText();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
    }

    @Override
    public void onResume() {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        super.onResume();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onResume");
        // The redirect runs on every resume, before any data or banner work and whether or not a
        // presenter exists.
        checkRedirectAfterEnter();
        // All four conditions are needed before the banner updates: the banner is not dismissed,
        // the fragment is visible, and the cached list is non-null and non-empty. For example, an
        // empty list from the cache skips the update even when the page is showing.
        List<SmartRecommendResultVO> list = PushRecommendCache.getCachedResults();
        if (!bannerHidden && !isHidden() && list != null && !list.isEmpty()) {
            updateRecommendBanner();
        }
        if (null != presenter) {
            // isRequestData picks one of two paths. If data was already requested, playback is
            // retried from the background state and the AI tag list is queried again. Otherwise
            // initData does the first load. The two paths never both run.
            if (presenter.isRequestData()) {
                // 是否需要重连播放
                presenter.tryPlayCloudDataFromBackground();
                presenter.queryAITagList();
            } else {
                initData();
            }
        }
        // Each helper is checked for null, so onResume copes with being called before the helpers
        // are assigned.
        if (null != visibilityAssist) {
            visibilityAssist.onResume();
        }
        if (null != videoViewAssist) {
            videoViewAssist.onResume();
        }
        // presenter.onResume runs only after the data path and the control and video assists have
        // resumed, and before the list assist and the page-leave report.
        if (null != presenter) {
            presenter.onResume();
        }
        if (null != recyclerViewAssist) {
            recyclerViewAssist.onResume();
        }
        reportLeaveCameraPage();
    }

    @Override
    public void onStart() {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        super.onStart();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onStart");
        // The floating window service is looked up by class name through ServiceManager. If it
        // returns null, closing is skipped and onStart does nothing more.
        AbsCameraFloatWindowService cameraFloatWindowService = (AbsCameraFloatWindowService) ServiceManager.getInstance().getService(AbsCameraFloatWindowService.class.getName());
        if (cameraFloatWindowService != null) {
            cameraFloatWindowService.closeFloatWindow();
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onStop() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        super.onStop();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onStop");
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("[STORAGE][CLOUD]CloudStorageFragment", "onPause");
        // restoreSpeed runs on every pause, even with no presenter. The presenter-dependent steps
        // below run only when a presenter exists.
        restoreSpeed();
        if (null != videoViewAssist) {
            videoViewAssist.onPause();
        }
        if (null != presenter) {
            presenter.onPause();
            // After presenter.onPause, restorePlayback is called with false, and then the dialog
            // assist's dismissAll runs if that assist exists.
            restorePlayback(false);
            if (null != dialogAssist) {
                dialogAssist.dismissAll();
            }
            // getActivity() is not null-checked, so onPause expects the fragment to still be
            // attached. A finishing activity takes the destroy path instead of pauseVideo, and the
            // two branches never both run.
            if (getActivity().isFinishing()) {
                destroy();
            } else {
                presenter.pauseVideo();
            }
        }
    }

    @Override
    public void onSnapShotResult(boolean success, boolean isShow, String fileName) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        // On success, the isShow flag and the file name go to onSnapshotSaved on the control
        // assist. On failure, a screenshot-failed tip of type 1 is shown and fileName is not used.
        if (success) {
            visibilityAssist.onSnapshotSaved(isShow, fileName);
        } else {
            showTipDialog(ResourceIds.device_alarm_screen_shot_failed, 1);
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
    }

    @Override
    public void onRecordType(int recordType) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        // The record type goes to the list assist unchanged. setAovTabVisible gets true only when
        // the type is 1 and the presenter reports AOV support. For example, type 1 without AOV
        // support, or type 2 with it, both give false.
        recyclerViewAssist.setRecordType(recordType);
        visibilityAssist.setAovTabVisible(1 == recordType && presenter.isSupportAov());
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
    }

    @Override
    public void onMuteStatus(boolean mute, int mode) {
        // Only mute == true reaches the control assist, which gets whether mode equals 1 (mode 1
        // gives true, mode 0 gives false). mute == false shows the operation-failed tip instead,
        // so this callback never passes an unmuted state to the assist.
        if (mute) {
            visibilityAssist.setMuted(mode == 1);
        } else {
            showTipDialog(ResourceIds.operation_failed, 1);
        }
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    @Override
    public void onSpeedPlay(boolean success, int action) {
        // A successful speed change sends true and the action code to showSpeed. A failure only
        // shows the operation-failed tip and drops the action.
        if (success) {
            visibilityAssist.showSpeed(true, action);
        } else {
            showTipDialog(ResourceIds.operation_failed, 1);
        }
    }

    @Override
    public void onSmartImageQualityTTTCacheChanged(@NonNull String ttt) {
        // After the first report, every later notification returns here, so the report is sent
        // once for the life of this fragment.
        if (inferencePlayed) {
            return;
        }
        // Notifications for other devices are dropped. The key must match deviceId exactly, and a
        // null deviceId rejects all of them.
        if (deviceId == null || !deviceId.equals(ttt)) {
            return;
        }
        // All four checks must pass at the moment of the notification: a presenter exists, the
        // play state is PLAYING, and both smart image quality checks hold. If any check fails, the
        // latch stays false, so a later notification can still send the report.
        if (presenter != null
                && presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING
                && isSmartImageQualitySupported()
                && isSmartImageQualityStoreReady()) {
            // The latch is set before reporting, so a second notification that arrives during
            // reportSession still returns early.
            inferencePlayed = true;
            reportSession("inference_play");
        }
    }

    @Override
    public void onRecordStatus(CloudRecordStatus status) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        // status must be non-null because getStatus is called on it directly. Each case sets some
        // combination of setRecording, setRecordEnabled and the image quality lock on the control
        // assist, and some cases show a tip.
        switch (status.getStatus()) {
            // While recording, setRecording gets true, setRecordEnabled gets false and image
            // quality is unlocked. This is the only case that unlocks it.
            case RECORDING:
                visibilityAssist.setRecording(true);
                visibilityAssist.setRecordEnabled(false);
                setImageQualityLocked(false);
                break;
            // NOT_RECORDING clears setRecording and shows the failure tip. setRecordEnabled gets
            // true whatever the play state, and image quality is locked.
            case NOT_RECORDING:
                visibilityAssist.setRecording(false);
                showTipDialog(ResourceIds.operation_failed, 1);
                visibilityAssist.setRecordEnabled(true);
                setImageQualityLocked(true);
                break;
            // READY and ERROR both clear setRecording and lock image quality, but they pass true
            // to setRecordEnabled only while the play state is PLAYING. When paused, the record
            // button keeps its previous state. ERROR also shows the failure tip after locking.
            case READY:
                visibilityAssist.setRecording(false);
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.setRecordEnabled(true);
                }
                setImageQualityLocked(true);
                break;
            case ERROR:
                visibilityAssist.setRecording(false);
                if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    visibilityAssist.setRecordEnabled(true);
                }
                setImageQualityLocked(true);
                showTipDialog(ResourceIds.operation_failed, 1);
                break;
            // A missing SD card only shows its tip. The record button and the image quality lock
            // keep their previous state.
            case SDCARD_NOT_EXIST:
                showTipDialog(ResourceIds.ipc_panel_error_sdcard_not_exist, 1);
                break;
            // Any other status changes nothing.
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        super.onViewCreated(view, savedInstanceState);
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "onViewCreated");
        PushRecommendCache.prepare();
        PushRecommendCache.addOnRecommendDataLoadedListener(recommendLoadedListener);
        initPresenter();
        initView(view);
        // This runs after initView, so any views it touches already exist.
        reportPageView();

        // 应用自定义功能（OSD 标记等）
        if (presenter.getCloudCustomListener().isOSDMarkCenterPosition()) {
            visibilityAssist.setOsdMarkCentered(true);
        }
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
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void setAISwitchState(int state) {
        setAiDetectSwitchState(state);
    }

    /**
     * Clears the "new video data" query flag on the time ruler and hides the new-video tip,
     * passing the current permission so the tip can be updated consistently. It runs on PLAYING
     * and REFRESH, so any pending new-data prompt is dropped whenever playback starts or the list
     * refreshes.
     */
    public void resetVideoQuery() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        aovAssist.getTimeRuler().setQueryNewVideoData(false);
        visibilityAssist.updateNewVideoTip(false, presenter.getPermission());
        Tracer.mark();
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
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    @Override
    public void onVideoPlayStatus(CloudVideoPlayStatus status) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "onVideoPlayStatus,status:" + status.getStatus());
        // PREVIEW_PLAY, PLAYING and PLAY_RESUME count as playing. Every other status, PAUSE
        // included, sends false to the preview tracker below.
        boolean isPlaying = status.getStatus() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || status.getStatus() == CloudVideoPlayStatus.PlayStatus.PLAYING || status.getStatus() == CloudVideoPlayStatus.PlayStatus.PLAY_RESUME;
        // This is sent on every status change, not only on changes of isPlaying, so the tracker
        // sees each transition.
        SmartImageQualityPreviewStateTracker.dispatchPreviewState(deviceId, SmartImageQualityScene.IN_CLOUD_DATA.getKey(), isPlaying);
        // The check is skipped while aiSpeedApplied is set or the image-quality assist is absent.
        // In those cases the last blocked value stays in force.
        if (isPlaying && imageQualityAssist != null && !aiSpeedApplied) {
            // 倍速播放或 AI 加速时，画质功能被阻塞
            boolean isPlayCloudDataAISpeed = presenter.isPlayCloudDataAISpeed();
            boolean isAISpeedCached = presenter.isAISpeedCached();
            // Any multiple other than exactly 1 counts as non-normal speed. For example, a last
            // multiple of 2 makes blocked true even when neither AI-speed flag is set, while a
            // multiple of 1 with both flags false gives false.
            boolean isPlayingMultipleNotNormal = presenter.getLastMultiple() != 1;
            boolean blocked = isPlayCloudDataAISpeed || isAISpeedCached || isPlayingMultipleNotNormal;
            imageQualityAssist.onPlaybackSpeedBlockedChanged(blocked);
        }

        // Statuses not listed below fall through to default and change nothing.
        switch (status.getStatus()) {
            case PREVIEW_PLAY:
                // A preview frame hides the controller and the loading indicator while showing
                // play-state 1.
                visibilityAssist.setControllerVisible(false, false, true);
                visibilityAssist.showPlayState(1, ResourceIds.playTip);
                visibilityAssist.setLoadingVisible(false);
                break;
            case PLAYING:
                visibilityAssist.showPlayState(2, ResourceIds.playTip);
                // Starting playback also drops any pending new-video prompt through
                // resetVideoQuery.
                resetVideoQuery();
                visibilityAssist.updatePlayButton(true, presenter.getPermission());

                // The inference session is reported only when both image-quality checks pass and
                // it has not yet been reported for this playback.
                if (isSmartImageQualitySupported2() && isSmartImageQualityStoreReady() && !inferencePlayed) {
                    inferencePlayed = true;
                    reportSession("inference_play");
                }
                break;
            case NETWORK_ERROR:
                // The list switches to the network-error empty state only when the device really
                // has no network. With a working connection the list is left as it is and only the
                // player shows the failure.
                if (!NetworkUtil.networkAvailable(getContext())) {
                    recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NETWORK_ERROR);
                }
                // A non-empty status string from the presenter is shown as is. An empty or null
                // string falls back to the generic play-failed tip.
                if (TextUtils.isEmpty(status.getStatusStr())) {
                    visibilityAssist.showPlayState(3, ResourceIds.playFailedTip);
                } else {
                    visibilityAssist.showPlayStateText(3, status.getStatusStr());
                }
                visibilityAssist.setLoadingVisible(false);
                break;
            case ERROR:
                // An error stops playback before the failure text is shown, unlike NETWORK_ERROR,
                // which leaves playback alone.
                stopPlayback();
                if (TextUtils.isEmpty(status.getStatusStr())) {
                    visibilityAssist.showPlayState(3, ResourceIds.playFailedTip);
                } else {
                    visibilityAssist.showPlayStateText(3, status.getStatusStr());
                }
                visibilityAssist.setLoadingVisible(false);
                break;
            case PAUSE:
                visibilityAssist.showPlayState(4, ResourceIds.playStoppedTip);
                visibilityAssist.setLoadingVisible(false);
                break;
            case NO_DATA:
                recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NO_DATA);
                visibilityAssist.setLoadingVisible(false);
                break;
            case OVER:
                // End of playback clears the per-playback state: the controller assist is reset,
                // the speed is restored, and inferencePlayed is cleared so the next playback can
                // report its inference session again.
                visibilityAssist.onPlayOver();
                cloudAssist2.reset();
                restoreSpeed();
                inferencePlayed = false;
                break;
            case ERROR_MSG:
                // Unlike ERROR, the status string is shown here without an empty check. It also
                // resets the same per-playback state as OVER.
                visibilityAssist.showPlayStateText(3, status.getStatusStr());
                visibilityAssist.setLoadingVisible(false);
                cloudAssist2.reset();
                restoreSpeed();
                inferencePlayed = false;
                break;
            case REFRESH:
                resetVideoQuery();
                break;
            case PLAY_PAUSE:
                // A pause from the presenter stops playback. The play-state text is not changed
                // here.
                stopPlayback();
                break;
            case PLAY_RESUME:
                // On resume only the timeline assist is refreshed. The image-quality preview state
                // was already sent above, because PLAY_RESUME counts as playing.
                aovAssist.refresh();
                break;
            case LOADING:
                // This branch locks the controls: it shows play-state 4 with the no-permission
                // tip, switches the list to the no-permission empty state, and disables actions,
                // speed and tags.
                visibilityAssist.showPlayState(4, ResourceIds.noPermissionTip);
                visibilityAssist.setLoadingVisible(false);
                recyclerViewAssist.showEmptyState(CloudRecyclerViewAssist.EmptyState.NO_PERMISSION);
                visibilityAssist.setActionsEnabled(false);
                visibilityAssist.setSpeedEnabled(false, false);
                visibilityAssist.setTagEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoViewClick(boolean isPlayView, boolean hasDefinedAISpeed, boolean isFullscreen) {
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.step(0);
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
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        if (!presenter.hasWatchPermission()) {
            visibilityAssist.setControllerVisible(false, false, true);
            return;
        }

        // While paused, a tap always shows the toolbar and passes false as the second argument. In
        // every other state a tap flips the current toolbar visibility and passes true.
        if (presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
            visibilityAssist.setToolbarShown(true, false);
        } else {
            visibilityAssist.setToolbarShown(!visibilityAssist.isToolbarShown(), true);
        }

        // The controller assist and fullscreen state are updated only on the permitted path, after
        // the toolbar decision.
        cloudAssist2.onVideoClicked();
        visibilityAssist.updateFullscreenState(isFullscreen);
    }

    @Override
    public void updateAITag(AIDetectConfigBean aiDetectConfigBean) {
        if (aiAssist != null) aiAssist.updateConfig(aiDetectConfigBean);
        visibilityAssist.updateAITag(aiDetectConfigBean);
        refreshSmartEvent(aiDetectConfigBean);
        if (storageListener != null) storageListener.onAiDeviceChanged(aiDetectConfigBean != null && aiDetectConfigBean.isAiDevice());
    }

    @Override
    public void updateAITimerRuler(List<AITimePieceBean> aiTimePieceBeanList) {
        Tracer.step(0);
        Tracer.mark();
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
        aovAssist.setAITimePieces(aiTimePieceBeanList);
    }

    @Override
    public void updateDayListView(int pDay, CloudDayBean currentDay, List<CloudDayBean> cloudDays) {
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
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
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        aovAssist.scrollToTime(currentDay.getCurrentStartDayTime());
        recyclerViewAssist.refreshList();
        cloudBottomBar.setDays(cloudDays);
        cloudBottomBar.setCloudDay(currentDay);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void showNoPermission() {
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    @Override
    public void showNoCloudDataView(int day) {
        // Only the values 10002 and 0 also clear the presenter's selected day, by passing null.
        // For example, day 0 logs and clears the selection, then shows the empty view and sets
        // selectedIndex to 0, while day 5 skips the clearing and only updates the view and the
        // index.
        if (day == 10002 || day == 0) {
            Logger3.e("[STORAGE][CLOUD]CloudStorageFragment", "showNoCloudDataView, no cloud data");
            presenter.selectCloudDay(null);
        }
        visibilityAssist.showNoCloudData(day);
        // The index is stored before the control and banner refreshes run.
        selectedIndex = day;
        refreshCloudControls();
        updateRecommendBanner();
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
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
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
    }

    @Override
    public void showAICloudDialog(String eventId) {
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        if (deviceRemoved) return;
        if (dialogAssist != null) dialogAssist.showAICloudDialog(eventId);
    }

    @Override
    public void showPlayPreviewBubble(boolean show, int type, String startTime, String endTime) {
    }

    @Override
    public void onViewFrameInfo(boolean isPreview, long frameTimeStamp, boolean showDuration) {
        if (isPreview) {
            // The incoming timestamp is multiplied by 1000 before seeking and formatting. For
            // example, 1500 becomes 1500000.
            final long timeStamp = frameTimeStamp * 1000L;
            // The seek always happens for a preview frame, whether or not the duration is shown.
            seekToTimestamp(timeStamp);
            if (showDuration) {
                // Formatting and the custom-assist update are wrapped so that a failure there only
                // prints a stack trace. The seek already done is kept.
                try {
                    visibilityAssist.setFrameTime(DateUtils.formatTime(timeStamp, deviceId));
                    if (cloudAssist != null) {
                        cloudAssist.bringTipToFront();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A non-preview frame shows play-state 3 with the frame-info failure tip and hides the
            // loading indicator.
            visibilityAssist.showPlayState(3, ResourceIds.frameInfoFailedTip);
            visibilityAssist.setLoadingVisible(false);
        }
    }
    /**
     * Package-private, so code in the same package can read or assign it directly.
     */
    String devId;

    @Override
    public void updateDetectTag(DetectConfigBean detectTags) {
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        CloudCustomAssist assist = cloudAssist;
        if (assist != null) {
            assist.applyDetectConfig(detectTags);
        }
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> timeRangeList, List<CloudTimeRangeGroupBean> tagRangeList, String
                                        playBackType) {
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        ViewVisibilityAssistBase visibilityAssist = this.visibilityAssist;
        PlaybackAssistBase assist = cloudBottomBar;
        // Passes true together with the state resolved from the playback assist's current state,
        // so the controls match whatever playback is doing when new ranges arrive.
        visibilityAssist.updateVisibility(true, assist.resolveState(assist.getCurrentState()));
        // Data is set before the empty state on both paths, so an empty or null list still reaches
        // the assist before NO_DATA is applied.
        recyclerViewAssist.setData(timeRangeList, tagRangeList, presenter.getCurrentPlayTimestamp(), playBackType);
        // Null and empty are treated alike. A list with three ranges gives NONE. A null list, or
        // an empty list with non-empty tag groups, gives NO_DATA.
        if (timeRangeList != null && timeRangeList.size() != 0) {
            recyclerViewAssist.setEmptyState(CloudRecyclerViewAssist.EmptyState.NONE);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            // Returning here stops the NO_DATA assignment below from overriding NONE when ranges
            // exist.
            return;
        }
        recyclerViewAssist.setEmptyState(CloudRecyclerViewAssist.EmptyState.NO_DATA);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeans, long timestamp) {
        this.visibilityAssist.setTimerRulerVisible(true);
        aovAssist.setTimePieces(timePieceBeans, timestamp);
    }

    @Override
    public void updateDetectTag() {
        CloudCustomAssist assist = cloudAssist;
        if (assist != null) {
            assist.startAssist();
        }
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
    }

    @Override
    public void updateAITag() {
        CloudAiDetectAssist assist = aiAssist;
        if (assist != null) {
            assist.refreshAiTag();
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
    }

    /** The layout changed: the control panel and the layout icons follow it. */
    private void updateCloudLayout() {
        if (cloudAssist2 != null) {
            cloudAssist2.refreshLayout();
        }
        updateLayoutIcons();
    }

    /** The portrait layout icon switches between the short and the long screen mode. */
    private void onLeftIconClick(View view) {
        toggleScreenMode();
    }

    /** The landscape layout icon moves the lenses to their next layout style. */
    private void onRightIconClick(View view) {
        if (videoViewAssist != null) {
            videoViewAssist.getLayoutMode().nextLayoutStyle();
            updateLayoutIcons();
        }
    }

    private void onControlValue(int value) {
        Logger3.d(TAG, "onControlValue, value=" + value);
        refreshCloudControls();
    }

    static void restorePlaybackOf(CloudStorageFragment fragment, boolean resume) {
        fragment.restorePlayback(resume);
    }

    private void runActions(Runnable first, Runnable second) {
        first.run();
        second.run();
    }

    /** Marks a span on the time bar to delete (DELETE_SELECTED) or to clip. */
    private void showDeleteRange(boolean delete) {
        presenter.pauseVideo();
        aovAssist.setShowing(true);
        if (storageListener != null) {
            storageListener.onTimeRangeVisibilityChanged(true);
        }
        visibilityAssist.setEditVisible(true);
    }

    private void showClipRange() {
        showDeleteRange(false);
    }

    /** The speed sheet: 1X, 2X and 4X are the speed codes 1, 3 and 7. */
    private void showSpeedMenu() {
        if (getActivity() == null) {
            return;
        }
        String[] labels = {"1X", "2X", "4X"};
        ViewVisibilityAssistBase.ClickType[] types = {ViewVisibilityAssistBase.ClickType.SPEED_1,
                ViewVisibilityAssistBase.ClickType.SPEED_3, ViewVisibilityAssistBase.ClickType.SPEED_7};
        CloudPlaybackSpeedDialog dialog = new CloudPlaybackSpeedDialog(getActivity())
                .setData(Arrays.asList(labels))
                .builder()
                .setItemClickListener(speed -> onViewClick(types[Arrays.asList(labels).indexOf(speed)]));
        dialog.setLastMultiple(presenter.getLastMultiple() == 7 ? "4X" : presenter.getLastMultiple() == 3 ? "2X" : "1X");
        dialog.show();
    }

    private void showHelp() {
        if (dialogAssist != null) {
            dialogAssist.showAlertDialog(getActivity(), getString(StorageStrings.cloud_help_title),
                    getString(StorageStrings.cloud_help_message), getString(StorageStrings.ipc_dp_12_introduction_3));
        }
    }
}
