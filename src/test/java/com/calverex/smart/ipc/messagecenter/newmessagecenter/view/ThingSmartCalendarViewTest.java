/*
 * Drives the calendar view with raw touch events to check date picking. A tap picks nothing until
 * single selection mode is on. After that, a marked day in the current month is picked but a
 * marked day next month is not. A drag that ends over a marked day is not treated as a tap. Tap
 * positions use the layout the tests assume: an 8 px margin, 50 px columns, a 61 px month header
 * and 44 px week rows.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThingSmartCalendarViewTest {

    private static void tap(ThingSmartCalendarView view, float x, float y) {
        // A lone ACTION_UP is enough for the view to treat the touch as a tap.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(up);
        up.recycle();
    }

    @Test
    public void singleModeSelectsOnlyMarkedPastDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingSmartCalendarView view = new ThingSmartCalendarView(activity, null);
        // A width of 366 is 8 + 7 × 50 + 8, so seven 50 px columns fit between the margins.
        view.layout(0, 0, 366, 3000);
        Calendar first = Calendar.getInstance();
        // Day 1 of the current month is always today or earlier, so it counts as a past day.
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        SimpleDateFormat key = new SimpleDateFormat("yyyyMM", Locale.US);
        Map<String, List<String>> marked = new HashMap<>();
        // Keys are yyyyMM and values are two-digit day strings; only day 01 is marked, in this
        // month and the next.
        marked.put(key.format(first.getTime()), Arrays.asList("01"));
        marked.put(key.format(next.getTime()), Arrays.asList("01"));
        view.setMarkedDates(marked);
        List<Date> picked = new ArrayList<>();
        view.setSingleDateSelectionDelegate(picked::add);

        // DAY_OF_WEEK is 1 for Sunday, so col runs from 0 to 6 with Sunday first; a month starting
        // on Wednesday gives col 3 and x = 8 + 150 + 25 = 183, the column's centre.
        int col = first.get(Calendar.DAY_OF_WEEK) - 1;
        float x = 8 + col * 50 + 25;
        tap(view, x, 61 + 22);
        // In the default mode the tap is ignored.
        assertTrue(picked.isEmpty());

        view.setSelectionMode(ThingSmartCalendarView.SelectionMode.SINGLE);
        tap(view, x, 61 + 22);
        assertEquals(1, picked.size());
        assertEquals(1, view.getSelectedDates().size());

        // Counts the week rows this month fills: col 3 with 31 days gives (3 + 31 + 6) / 7 = 5
        // rows.
        int rows = (col + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int nextCol = next.get(Calendar.DAY_OF_WEEK) - 1;
        // The y skips this month's header and rows, then next month's header, to land on next
        // month's day 1, which is in the future.
        tap(view, 8 + nextCol * 50 + 25, 61 + 44 * rows + 61 + 22);
        // The future day is not picked, so the count stays at one.
        assertEquals(1, picked.size());
    }

    @Test
    public void aDragThatEndsOnAMarkedDaySelectsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingSmartCalendarView view = new ThingSmartCalendarView(activity, null);
        view.layout(0, 0, 366, 3000);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Map<String, List<String>> marked = new HashMap<>();
        marked.put(new SimpleDateFormat("yyyyMM", Locale.US).format(first.getTime()), Arrays.asList("01"));
        view.setMarkedDates(marked);
        view.setSelectionMode(ThingSmartCalendarView.SelectionMode.SINGLE);
        List<Date> picked = new ArrayList<>();
        view.setSingleDateSelectionDelegate(picked::add);

        // The finger drags the list down and back up, and lifts over the first marked day.
        float x = 8 + (first.get(Calendar.DAY_OF_WEEK) - 1) * 50 + 25;
        float y = 61 + 22;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves 100 px down and comes back, so it lifts exactly where it went down; the
        // move alone has to cancel the tap.
        float[] ys = {y, y + 100, y, y};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 100, actions[i], x, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
        assertTrue(picked.isEmpty());
        // Neither the delegate nor the view's own selection records a date.
        assertTrue(view.getSelectedDates().isEmpty());
    }
}
