/*
 * The calendar of cloud playback: shows the month calendar with the days that hold recordings and
 * passes the day picked on, to be looked up in the presenter's day list.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudSelectedTime;

/**
 * Connects the presenter's cloud day list to a month calendar in both directions. show turns the
 * list into marked dates, builds a new CalendarManager and passes each pick to the caller's
 * listener. findDayIndex then maps the picked date back to a position in the same list.
 */
public class CloudCalenderAssist {
    public interface CalenderListener {
        void onCalendarSelected(CalendarManager calendarManager, String selectedDate);
    }

    private final Activity activity;
    private final String devId;
    private final int panelConfig;
    private CloudSelectedTime.TimeSelection selectedTime;
    private CalendarManager calendarManager;

    public CloudCalenderAssist(Activity activity, String devId, int panelConfig) {
        this.activity = activity;
        this.devId = devId;
        this.panelConfig = panelConfig;
    }

    public void setSelectedTime(CloudSelectedTime.TimeSelection selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void show(List<CloudDayBean> days, CloudSelectedTime.TimeSelection selected, CalenderListener listener) {
        // Upload days are collected in list order and duplicates are kept; a null list gives a
        // calendar with no marked days.
        List<String> marked = new ArrayList<>();
        if (days != null) {
            for (CloudDayBean day : days) {
                marked.add(day.getUploadDay());
            }
        }
        selectedTime = selected;
        // Each call builds a new manager and replaces the stored reference; the listener receives
        // the manager together with the picked date.
        calendarManager = new CalendarManager(activity, marked, listener::onCalendarSelected);
        calendarManager.show();
    }

    public int findDayIndex(List<CloudDayBean> days, String selectedDate) {
        if (days == null || selectedDate == null) {
            return -1;
        }
        // A linear scan returns the first exact match, e.g. a date equal to the third entry's
        // upload day gives 2; no match, a null list or a null date gives -1.
        for (int i = 0; i < days.size(); i++) {
            if (selectedDate.equals(days.get(i).getUploadDay())) {
                return i;
            }
        }
        return -1;
    }
}
