/*
 * The month calendar dialog of camera playback: the days with recordings are marked and may be
 * picked; a pick closes the dialog and goes to the listener as yyyy-MM-dd.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.ThingSmartCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Copies the marked days and groups them into a map for the calendar's marks, keyed by year and
 * month with two-digit day strings. It installs a single-selection delegate that allows only the
 * days in that copy. The dialog hosts the calendar view, and show, dismiss and isShowing pass
 * straight to it.
 */
public class CalendarManager {
    public interface OnDaySelectedListener {
        void onDaySelected(CalendarManager manager, String day);
    }

    private final Dialog dialog;
    private final ThingSmartCalendarView calendarView;
    private final List<String> days = new ArrayList<>();

    public CalendarManager(Context context, List<String> markedDays, OnDaySelectedListener listener) {
        days.addAll(markedDays);
        calendarView = new ThingSmartCalendarView(context, null);
        calendarView.setSelectionMode(ThingSmartCalendarView.SelectionMode.SINGLE);
        Map<String, List<String>> marks = new HashMap<>();
        for (String day : markedDays) {
            if (day != null && day.length() >= 10) {
                // Slices by position, so a yyyy-MM-dd string files under the key yyyyMM with the
                // value dd. Entries that are null or shorter than ten characters are skipped.
                marks.computeIfAbsent(day.substring(0, 4) + day.substring(5, 7), k -> new ArrayList<>()).add(day.substring(8, 10));
            }
        }
        calendarView.setMarkedDates(marks);
        calendarView.setSingleDateSelectionDelegate(new ThingSmartCalendarView.SingleDateSelectionDelegate() {
            @Override
            public boolean canSelectDate(Date date) {
                // A date can be picked only when its yyyy-MM-dd form equals an entry of the copied
                // list exactly, so an entry with extra characters after the day never matches.
                return days.contains(format(date));
            }

            @Override
            public void onDateSelected(Date date) {
                // Closes the dialog before the listener runs, so the listener already sees
                // isShowing as false.
                dismiss();
                listener.onDaySelected(CalendarManager.this, format(date));
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(calendarView);
    }

    private static String format(Date date) {
        // Makes a new formatter per call. Locale.US keeps the digits in the same form as the
        // marked-day strings whatever the device locale is; the default time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
