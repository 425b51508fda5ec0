/*
 * Provides the cloud-storage screen as an Android Fragment that ties a cloud presenter to a set of
 * helper objects and reacts to timeline drags, multi-camera layout changes and recommendation
 * data. While the timeline is dragged, the control overlay follows the presenter's recording
 * state. On release the fragment either restores controls for the current play state or calls
 * startCloudRecordWithCallback, and in its onStop callback plays the chosen time piece through the
 * presenter. Layout callbacks update the shared screenMode field, the animation image and the
 * short-mode controls, then refresh the banner and the cloud layout. Recommendation data refreshes
 * the banner only while the fragment is resumed and visible.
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

/**
 * 云存储界面，查询云存数据，播放视频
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
    private CloudAiDetectAssist aiAssist;

    /**
     * Two separate objects share the cloudAssist name, one a CloudCustomAssist and the other a
     * CloudController. Keep them apart when wiring callbacks, because the names alone do not show
     * which one a call site needs.
     */
    private CloudCustomAssist cloudAssist;
    private CloudController cloudAssist2;

    private CloudIdentifyBirdAssist birdIdentifyAssist;
    private SmartImageQualityViewAssist imageQualityAssist;

    private IStorageListener storageListener;
    private ICameraStorageCustomListener customListener;
    /**
     * Defaults to false; a plain instance field with no synchronization, so it is meant to be read
     * and written on one thread.
     */
    private boolean deviceRemoved;

    private View loadingView;

    private GestureDetector gestureDetector;

    private String sourceTag;

    /**
     * Both pending flags start false, and they are plain booleans with no locking, like the other
     * state on this fragment.
     */
    private boolean pendingRefresh;

    private boolean pendingResume;

    private String cloudText = "";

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
    private long lastActionTime = 0;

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
    private HashMap<RecommendMiniAppBean.Material, RecommendMiniAppBean.Recommend> materialRecommendMap;
    private ImageView animationImage;
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * Holds a ScreenMode code as an int and starts at SHORT. The layout callback writes only
     * non-horizontal codes, so this field always holds the last non-horizontal mode seen.
     */
    private int screenMode = ScreenMode.SHORT.getCode();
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
                    updateBannerVisibility();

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
                refreshBanner();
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
}
