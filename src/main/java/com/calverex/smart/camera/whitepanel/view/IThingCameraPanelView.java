/*
 * Declares the callbacks a camera panel view takes for live and recorded playback, recording,
 * snapshots, calendar browsing, stream quality and device status. Almost every method pushes state
 * into the view and returns nothing. Only isScreenOperatorVisible and getCalendarManager return
 * values to the caller.
 */
package com.calverex.smart.camera.whitepanel.view;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;

import java.util.List;
import java.util.Map;

public interface IThingCameraPanelView {
    void noDeviceOnline();

    void showUpgradeDialog(String info, UpgradeInfoBean upgradeInfoBean);

    void showDeviceTitle(String deviceTitle);

    void showTimeZone(String timeZone);

    void showDate(int year, int month, int day);

    void showToast(int resId);

    void showErrorMessage(String message);

    void setRecordingState(boolean recording);

    void showSnapshotPath(String path);

    void updateCalendarData(Map<String, List<String>> monthDays);

    /**
     * The list and the day start arrive together, so one call supplies both the pieces and the day
     * they belong to.
     */
    void updateTimerRuler(List<TimePieceBean> timeList, long dayStart);

    void setMuteState(boolean mute);

    void setBrightness(int level);

    /**
     * The mode is the PLAYMODE enum nested in ICameraP2P, so implementers depend on that SDK type.
     */
    void setPlayMode(ICameraP2P.PLAYMODE mode);

    void onPlayStarted();

    void onPlayStopped();

    void showSdCardError(int errorCode, String message);

    void showResolution(int width, int height);

    /**
     * One call sets both the current quality and whether a retry option is shown.
     */
    void setStreamQuality(int currentQuality, boolean showRetry);

    void showVideoQuality(int quality);

    void screenToolBarShow(boolean show);

    /**
     * The only toolbar-state query; callers can check it before calling screenToolBarShow or
     * hideToolBar.
     */
    boolean isScreenOperatorVisible();

    void hideToolBar();

    void showMessage(String message);

    void resetPlayer();

    void showLoading();

    void hideLoading();

    void showRecordButton();

    void stopRecordRefresh();

    /**
     * Returns the view's calendar manager instead of pushing data, so callers can work with it
     * directly.
     */
    CalendarManager getCalendarManager();

    void setPlayProgress(int progress);

    void showDeviceName(String deviceName);

    void updatePlayUIStatus(boolean play);
}
