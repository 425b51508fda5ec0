/*
 * Base of the cloud and card storage screens' view assists: the clicks that their controls report
 * to the screen (ClickType, one per control) and the screen's click listener.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.assist;

public abstract class ViewVisibilityAssistBase {

    /** The controls of a storage playback screen whose clicks the screen handles. */
    public enum ClickType {
        AI_DETECT_CONFIG, MOTION_SETTING, MOTION_SETTING_ALL, MOTION_EVENTS, MUTE, CLIP_RANGE,
        SNAPSHOT, CALENDAR, DELETE_RANGE, DELETE_SELECTED, DELETE_TODAY, RECORD, RETRY,
        CONTROL_PANEL, SPEED_1, SPEED_3, SPEED_7, SPEED_AI, SPEED_MENU, SWITCH_SCREEN, VIDEO_TAP,
        CLOSE, PLAY_PAUSE, DOWNLOAD, LOCAL_ALBUM, CLOUD_SERVICE, CLOUD_URLS, CLOUD_STORAGE,
        CLOUD_PURCHASE, PREVIOUS_DAY, NEXT_DAY, HELP
    }

    public interface ViewClickListener {
        void onViewClick(ClickType type);
    }

    protected boolean supportPickup;
    protected boolean controlsVisible = true;

    /** Whether the camera has a microphone (pickup), so the mute control applies. */
    public void setSupportPickup(boolean supportPickup) {
        this.supportPickup = supportPickup;
    }

    /** Shows or hides the controls; show is true when the screen asks, the second the bar's state. */
    public void updateVisibility(boolean show, boolean state) {
        controlsVisible = show && state;
    }

    public void release() {
    }
}
