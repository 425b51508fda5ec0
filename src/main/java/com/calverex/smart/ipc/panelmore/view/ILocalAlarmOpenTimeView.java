/*
 * The local-alarm schedule screen as its presenter drives it: the stored times, the times-invalid
 * tip, and whether the schedule (rather than always on) is chosen.
 */
package com.calverex.smart.ipc.panelmore.view;

public interface ILocalAlarmOpenTimeView {
    void showStartEndTime(String[] value);

    void showConfirmDialog();

    void setTimerModeVisible(boolean visible);
}
