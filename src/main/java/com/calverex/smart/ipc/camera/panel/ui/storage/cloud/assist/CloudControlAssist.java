/*
 * The controls of cloud playback: the play/pause button, the play state text (with retry on
 * errors), the loading mark, the frame time, the control bar with its buttons (snapshot, record,
 * calendar, day navigation, delete, download, speed, panel, events, close), and the states that
 * the screen switches them to (paused, recording, muted, speed, permissions, orientation). Each
 * button goes to the screen as its click type.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import unnamed.SmartImageQualityScene;

/**
 * Looks up the cloud playback controls once under the root view and sends every click to the
 * screen's ViewClickListener as a ClickType; the screen then drives the views back through the
 * setters. The play button's selected flag serves as the playing flag: showPlayStateText,
 * updatePlayButton, showControlBar, onFirstFrame, onPlayOver and setPaused set it, while
 * setControllerVisible, refreshVisibility and onShortScreenMode read it back. playState, written
 * by showPlayStateText and onPlayOver, decides whether a click on the state text counts as a
 * retry. Each view is null-checked before use, so a layout without a control skips that control.
 */
public class CloudControlAssist extends ViewVisibilityAssistBase {
    public interface LensNameListener {
        void onLensNameVisibilityChanged(boolean show);
    }

    public interface OnValueListener {
        void onValue(int value);
    }

    /** Play states of showPlayState. */
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_PLAYING = 2;
    /**
     * Only while playState equals this value does a click on the state text go out as RETRY.
     */
    public static final int STATE_ERROR = 3;
    public static final int STATE_STOPPED = 4;

    private final Activity activity;
    private final View root;
    private final IStorageListener storageListener;
    private final ViewClickListener listener;
    private final ICameraCloudPresenter presenter;
    private final View playButton;
    private final TextView stateText;
    private final View loading;
    private final TextView frameTime;
    private final View controlBar;
    private final View emptyView;
    private final View recordButton;
    private final View muteButton;
    private final TextView speedText;
    private final View actionBar;
    /**
     * Starts at 0, which matches no state constant, so the state text cannot send a retry until an
     * error state has been shown.
     */
    private int playState;
    private boolean toolbarShown = true;
    private boolean shown = true;
    private boolean locked;
    private boolean menuEnabled;
    private boolean lensNameVisible = true;
    private LensNameListener lensNameListener;
    private OnValueListener valueListener;
    private boolean deviceRemoved;
    private boolean paused;
    private boolean resumeAllowed = true;
    private boolean speedEnabled = true;
    private boolean controlsEnabled = true;
    private boolean playbackEnabled = true;
    private boolean actionsEnabled = true;
    private boolean tagEnabled = true;
    private boolean smartEventEnabled;
    private boolean portrait = true;
    private boolean longPortrait;
    private boolean showTabs;
    private boolean osdMarkCentered;
    private boolean fullscreen;
    private String devId;
    private SmartImageQualityScene scene;
    private CameraCloudBannerBean bannerBean;
    private AIDetectConfigBean aiConfig;

    public CloudControlAssist(Activity activity, View root, IStorageListener storageListener, ViewClickListener listener,
                              ICameraCloudPresenter presenter) {
        this.activity = activity;
        this.root = root;
        this.storageListener = storageListener;
        this.listener = listener;
        this.presenter = presenter;
        // Any of these lookups may be null when the layout lacks the id, and every later use
        // checks for that first.
        playButton = root.findViewById(R.id.iv_cloud_play);
        stateText = root.findViewById(R.id.tv_cloud_play_state);
        loading = root.findViewById(R.id.cloud_play_loading);
        frameTime = root.findViewById(R.id.tv_cloud_frame_time);
        controlBar = root.findViewById(R.id.cloud_control_bar);
        emptyView = root.findViewById(R.id.cloud_video_empty);
        recordButton = root.findViewById(R.id.iv_cloud_record);
        muteButton = root.findViewById(R.id.iv_cloud_mute);
        speedText = root.findViewById(R.id.tv_cloud_speed);
        actionBar = root.findViewById(R.id.cloud_action_bar);
        bind(playButton, ClickType.PLAY_PAUSE);
        bind(recordButton, ClickType.RECORD);
        bind(muteButton, ClickType.MUTE);
        bind(speedText, ClickType.SPEED_MENU);
        bind(stateText, ClickType.RETRY);
        bind(root.findViewById(R.id.iv_cloud_snapshot), ClickType.SNAPSHOT);
        bind(root.findViewById(R.id.iv_cloud_calendar), ClickType.CALENDAR);
        bind(root.findViewById(R.id.iv_cloud_previous_day), ClickType.PREVIOUS_DAY);
        bind(root.findViewById(R.id.iv_cloud_next_day), ClickType.NEXT_DAY);
        bind(root.findViewById(R.id.iv_cloud_delete), ClickType.DELETE_TODAY);
        bind(root.findViewById(R.id.iv_cloud_download), ClickType.DOWNLOAD);
        bind(root.findViewById(R.id.iv_cloud_panel), ClickType.CONTROL_PANEL);
        bind(root.findViewById(R.id.iv_cloud_events), ClickType.MOTION_EVENTS);
        bind(root.findViewById(R.id.iv_cloud_close), ClickType.CLOSE);
        // A tap on the video surface itself reaches the screen as VIDEO_TAP.
        bind(root.findViewById(R.id.my_camera_view), ClickType.VIDEO_TAP);
    }

    private void bind(View view, ClickType type) {
        if (view != null) {
            view.setOnClickListener(v -> {
                // For the RETRY binding the click passes only in STATE_ERROR, e.g. after
                // showPlayState(STATE_ERROR, res); every other type passes at all times.
                if (type != ClickType.RETRY || playState == STATE_ERROR) {
                    listener.onViewClick(type);
                }
            });
        }
    }

    public void bindDevice(String devId, SmartImageQualityScene scene) {
        this.devId = devId;
        this.scene = scene;
    }

    public void setOnValueListener(OnValueListener listener) {
        this.valueListener = listener;
    }

    /** Shows a play state with its text; playing hides the text. */
    public void showPlayState(int state, int textRes) {
        // A text resource of 0 means no text, and the empty string then hides the state text.
        showPlayStateText(state, textRes == 0 ? "" : activity.getString(textRes));
    }

    public void showPlayStateText(int state, String text) {
        playState = state;
        if (stateText != null) {
            stateText.setText(text);
            // Hidden while playing or when there is no text, e.g. STATE_ERROR with a message shows
            // it, while STATE_PLAYING hides it whatever the text.
            stateText.setVisibility(state == STATE_PLAYING || text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (playButton != null) {
            playButton.setSelected(state == STATE_PLAYING);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loading != null) {
            loading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updatePlayButton(boolean playing, boolean permission) {
        if (playButton != null) {
            playButton.setSelected(playing);
            // Enabled when there is permission or playback is running; only a stopped button
            // without permission is disabled.
            playButton.setEnabled(permission || playing);
        }
    }

    public void showControlBar(boolean show, boolean playing) {
        if (controlBar != null) {
            controlBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (playButton != null) {
            playButton.setSelected(playing);
        }
    }

    public void showPlayControls(boolean show, boolean permission) {
        // Always marks the button as playing, whatever the presenter's actual state.
        showControlBar(show, true);
        updatePlayButton(true, permission);
    }

    public void showIdleControls(boolean show) {
        showControlBar(show, false);
    }

    public void showRecordingControls(boolean show) {
        showControlBar(show, true);
        setRecording(true);
    }

    public void setControllerVisible(boolean controller, boolean toolbar, boolean state) {
        // Keeps the current playing flag by reading the button's selection; without a play button
        // the bar is shown as not playing.
        showControlBar(controller, playButton != null && playButton.isSelected());
        toolbarShown = toolbar;
        // Here the state text can only be brought back, never hidden, and only when it already
        // holds text; the toolbar flag is recorded but not applied to any view.
        if (stateText != null && state && stateText.getText().length() > 0) {
            stateText.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarShown(boolean shown, boolean playing) {
        toolbarShown = shown;
        showControlBar(shown, playing);
    }

    public boolean isToolbarShown() {
        return toolbarShown;
    }

    public void onPlayOver() {
        // Leaving STATE_ERROR also stops a click on the state text from counting as a retry.
        playState = STATE_STOPPED;
        if (playButton != null) {
            playButton.setSelected(false);
        }
        if (stateText != null) {
            stateText.setText(R.string.cloud_play_over);
            stateText.setVisibility(View.VISIBLE);
        }
    }

    /** The first frame came: the empty video and the loading mark go. */
    public void onFirstFrame(boolean playing, boolean hideLoading) {
        setEmptyViewVisible(false);
        if (hideLoading) {
            setLoadingVisible(false);
        }
        if (playButton != null) {
            playButton.setSelected(playing);
        }
    }

    /** Hides the play state text over the first frame. */
    public void hidePlayStateText() {
        if (stateText != null) {
            stateText.setVisibility(View.GONE);
        }
    }

    /** The screen is back: the controls follow the presenter's play state. */
    public void onResume() {
        // Re-syncs the play button from the presenter's status, keeping the last known
        // orientation.
        updatePlayState(presenter.getPlayState(), portrait);
    }

    /** A snapshot was saved under fileName (shown when isShow). */
    public void onSnapshotSaved(boolean isShow, String fileName) {
        if (isShow) {
            Toast.makeText(activity, activity.getString(R.string.cloud_snapshot_saved, fileName), Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether the AOV (always-on video) record tab shows. */
    public void setAovTabVisible(boolean show) {
        View tab = root.findViewById(R.id.cloud_aov_tab);
        if (tab != null) {
            tab.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The mute button shows muted or not. */
    public void setMuted(boolean muted) {
        if (muteButton != null) {
            muteButton.setSelected(muted);
        }
    }

    /** The speed label shows the speed set (codes 1, 3 and 7 are 1X, 2X and 4X). */
    public void showSpeed(boolean show, int speed) {
        if (speedText != null) {
            // Maps speed codes to labels: 7 shows 4X and 3 shows 2X, and any other code shows
            // itself, e.g. 1 gives 1X and 5 gives 5X.
            speedText.setText(speed == 7 ? "4X" : speed == 3 ? "2X" : speed + "X");
            speedText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The record button shows recording or not. */
    public void setRecording(boolean recording) {
        if (recordButton != null) {
            recordButton.setSelected(recording);
        }
    }

    /** Whether the record button may be used. */
    public void setRecordEnabled(boolean enabled) {
        if (recordButton != null) {
            recordButton.setEnabled(enabled);
        }
    }

    public void updatePlayState(CloudVideoPlayStatus.PlayStatus status, boolean portrait) {
        this.portrait = portrait;
        // Only PLAYING selects the button; the presenter's permission decides whether a button
        // that is not playing stays usable.
        updatePlayButton(status == CloudVideoPlayStatus.PlayStatus.PLAYING, presenter.getPermission());
    }

    public void showNoCloudData(int code) {
        // The no-data text is shown as a stopped state, which also blocks retry, and the loading
        // mark is dropped.
        showPlayState(STATE_STOPPED, R.string.cloud_empty_no_data);
        setLoadingVisible(false);
    }

    public void setFrameTime(String time) {
        if (frameTime != null) {
            frameTime.setText(time);
        }
    }

    public void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionBarVisible(boolean visible) {
        if (actionBar != null) {
            actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEditVisible(boolean visible) {
        // Editing and the action bar are exclusive: showing the edit views hides the bar, and
        // hiding them shows it.
        setActionBarVisible(!visible);
    }

    public void setTimerRulerVisible(boolean visible) {
        View ruler = root.findViewById(R.id.cloud_timebar);
        if (ruler != null) {
            ruler.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void refreshVisibility(boolean animate) {
        // Re-applies the shown flag to the control bar at once, keeping the current playing flag.
        showControlBar(shown, playButton != null && playButton.isSelected());
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isControlShowing() {
        // A layout without a control bar counts as showing.
        return controlBar == null || controlBar.getVisibility() == View.VISIBLE;
    }

    public boolean isMenuShowing() {
        return false;
    }

    public boolean isPopupShowing() {
        return false;
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

    public boolean isLensNameVisible() {
        return lensNameVisible;
    }

    public void setLensNameListener(LensNameListener listener) {
        this.lensNameListener = listener;
    }

    public void setLongPortrait(boolean longPortrait) {
        this.longPortrait = longPortrait;
    }

    public void onShortScreenMode() {
        longPortrait = false;
        // Leaving long portrait always brings the control bar back, with the playing flag kept.
        showControlBar(true, playButton != null && playButton.isSelected());
    }

    public void updateOrientation(boolean portrait, boolean animate) {
        this.portrait = portrait;
        // The action bar shows only in portrait.
        setActionBarVisible(portrait);
    }

    public void updateFullscreenState(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void updateTabVisibility(boolean visible, int tab) {
        showTabs = visible;
    }

    public void setShowTabs(boolean showTabs) {
        this.showTabs = showTabs;
    }

    public void updatePickupView(boolean supportPickup) {
        if (muteButton != null) {
            // Without a microphone the mute button is removed from the layout, not just disabled.
            muteButton.setVisibility(supportPickup ? View.VISIBLE : View.GONE);
        }
    }

    public void setDeviceRemoved(boolean removed) {
        deviceRemoved = removed;
        if (removed) {
            // A removed device disables snapshot, record, delete and download; clearing the flag
            // later does not enable them again.
            setActionsEnabled(false);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (playButton != null) {
            // Pausing deselects the play button, so the playing flag that other methods read
            // becomes false.
            playButton.setSelected(!paused);
        }
    }

    public void setResumeAllowed(boolean allowed) {
        resumeAllowed = allowed;
    }

    public void setSpeedEnabled(boolean enabled) {
        // The same value applies to normal and AI speed.
        setSpeedEnabled(enabled, enabled);
    }

    public void setSpeedEnabled(boolean enabled, boolean aiEnabled) {
        speedEnabled = enabled;
        if (speedText != null) {
            speedText.setEnabled(enabled);
        }
    }

    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        // Delete and download are looked up and switched together.
        setEnabled(R.id.iv_cloud_delete, enabled);
        setEnabled(R.id.iv_cloud_download, enabled);
    }

    public void setPlaybackEnabled(boolean enabled) {
        playbackEnabled = enabled;
    }

    public void setOperationEnabled(boolean enabled) {
        setEnabled(R.id.iv_cloud_snapshot, enabled);
        setEnabled(R.id.iv_cloud_record, enabled);
    }

    public void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
        // Covers snapshot, record, delete and download through the two helpers.
        setOperationEnabled(enabled);
        setControlsEnabled(enabled);
    }

    private void setEnabled(int id, boolean enabled) {
        // The view is looked up on each call instead of being kept in a field.
        View view = root.findViewById(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setTagEnabled(boolean enabled) {
        tagEnabled = enabled;
    }

    public void setSmartEventEnabled(boolean enabled) {
        smartEventEnabled = enabled;
        // The smart event entry is removed from the layout when disabled.
        View entry = root.findViewById(R.id.cloud_smart_event);
        if (entry != null) {
            entry.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setOsdMarkCentered(boolean centered) {
        osdMarkCentered = centered;
    }

    public void setBannerInfo(CameraCloudBannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public void updateAITag(AIDetectConfigBean config) {
        aiConfig = config;
    }

    /** A newer recording than the list shows came in. */
    public void updateNewVideoTip(boolean show, boolean permission) {
        View tip = root.findViewById(R.id.cloud_new_video_tip);
        if (tip != null) {
            // The tip shows only when there is a newer recording and permission; either being
            // false hides it.
            tip.setVisibility(show && permission ? View.VISIBLE : View.GONE);
        }
    }
}
