/*
 * Routes every button, tap and menu choice of a cloud-storage playback screen to the presenter and
 * to the helper assists that own each piece of UI. onViewClick switches on the click type, and
 * most branches first read state from presenter, aovAssist or visibilityAssist, then call the
 * presenter or open a dialog. Day changes, the calendar and the event list go through
 * startCloudRecordWithCallback and do their work only inside its onStop callback. Delete and
 * download hand a listener to the presenter or dialogAssist and act on the user's answer later.
 * While aovAssist reports range mode, the playback and day-navigation clicks do nothing.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;
import android.view.GestureDetector;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.Logger3;
import unnamed.TraceManager;
import unnamed.CloudController;
import unnamed.PermissionUtils;
import unnamed.CloudTimeRangeAssist;
import unnamed.ResourceIds19;
import unnamed.CloudSelectedTime;
import unnamed.Tracer;
import unnamed.DelayedTaskScheduler;

/**
 * Acts as the presenter's view (ICameraCloudView) and as the listener for view clicks, recycler
 * events, bird identification and image-quality cache notices, so a single instance stands behind
 * several callback interfaces. Its fields hold the assists that onViewClick drives, and several of
 * them may be null.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    private String cloudText = "";

    /**
     * Receives every playback, delete, download and URL request from onViewClick. It is also the
     * source of the play state, the cloud day list and the motion-detect flag that the branches
     * test. No branch checks it for null, so it must be set before any click arrives.
     */
    protected ICameraCloudPresenter presenter;
    /**
     * Passed unchanged to the router when opening motion settings, either form, or the local
     * album.
     */
    String deviceId;
    private boolean dataRequested = false;

    /**
     * Created together with the fragment and never reassigned, because the field is final.
     */
    private final DelayedTaskScheduler stateHolder = new DelayedTaskScheduler();

    /**
     * Owns the control bar and the action bar. Most branches call showControlBar(true, ...) before
     * acting. CLIP_RANGE and DELETE_RANGE hide the action bar, and VIDEO_TAP flips its shown flag
     * unless it is locked.
     */
    CloudControlAssist visibilityAssist;

    /**
     * Holds the selected day and time. The calendar opens at its selected time, and PREVIOUS_DAY
     * and NEXT_DAY move its selection before refreshSelectedDay runs.
     */
    private CloudPlaybackAssist cloudBottomBar;
    /**
     * Shows the calendar of cloud days and maps a picked date string back to an index in the
     * presenter's day list.
     */
    private CloudCalenderAssist calendarAssist;
    /**
     * Gate for range mode and source of the start and end times used by DELETE_SELECTED,
     * CLOUD_URLS and the download confirm. While isRangeMode() is true, the calendar,
     * motion-event, record, switch-screen, tap, play/pause and day-navigation cases break out at
     * once.
     */
    private CloudTimeRangeAssist aovAssist;
    private CloudRecyclerViewAssist recyclerViewAssist;
    /**
     * Shows the delete-status, download and plain message dialogs. Its answers come back through
     * the listeners built inside onViewClick.
     */
    private CloudDialogAssist dialogAssist;
    /**
     * May be null. When present it handles opening the cloud service and showing the event list.
     * Otherwise CLOUD_SERVICE falls back to a presenter URL request, and MOTION_EVENTS falls back
     * to aiDetectAssist.
     */
    private CloudCustomAssist cloudAssist;
    /**
     * Panel toggled by CONTROL_PANEL. A click while it is showing dismisses it instead of showing
     * it again.
     */
    private CloudController cloudAssist2;
    private String cloudUrl;
    private CloudIdentifyBirdAssist birdIdentifyAssist;
    private ImageView rightIcon;
    private GestureDetector gestureDetector;
    /**
     * May be null, so every speed case checks it first. Each speed case reports whether the chosen
     * speed blocks it, and speed 1 is the only case that passes false.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    private boolean defaultShowTabs;
    private boolean cloudEnabled = false;

    /**
     * Starts at -1, below any valid list index.
     */
    private int selectedIndex = -1;

    /**
     * Starts true and is handed to cloudAssist2.show each time the control panel opens.
     */
    private boolean autoPlay = true;
    /**
     * May be null. SWITCH_SCREEN and CLOSE forward to it only when it is set and otherwise do
     * nothing.
     */
    private IStorageListener storageListener;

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
                        // cloudAssist is preferred whenever it is non-null. aiDetectAssist is used
                        // only when cloudAssist is null and aiDetectAssist is not. If both are
                        // null, nothing is shown.
                        if (cloudAssist != null) {
                            cloudAssist.showEventList();
                        } else if (aiDetectAssist != null) {
                            aiDetectAssist.showEventList();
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
                    cloudAssist.openCloudService(getActivity());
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
                            refreshSelectedDay();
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
                            refreshSelectedDay();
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
}
