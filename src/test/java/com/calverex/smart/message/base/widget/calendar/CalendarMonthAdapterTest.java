/*
 * Checks CalendarMonthAdapter's range selection against a DataModel with one busy day, day 10, and
 * a limit of 5 days. A single controller writes each day pick, range summary and failure reason
 * into one list. The final assertion therefore checks both what the adapter reports and the order
 * it reports it in.
 */
package com.calverex.smart.message.base.widget.calendar;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthAdapterTest {

    @Test
    public void aRangeOverABusyDayIsRefusedAndAValidOneListsEveryDay() {
        List<Object> heard = new ArrayList<>();
        DatePickerController controller = new DatePickerController() {
            @Override
            public void onDayOfMonthSelected(CalendarDay day) {
                heard.add(day.toString());
            }

            @Override
            public void onDateRangeSelected(List<CalendarDay> days) {
                heard.add(days.size() + " days to " + days.get(days.size() - 1));
            }

            @Override
            public void onSelectionFailed(FailReason reason) {
                heard.add(reason);
            }
        };
        DataModel model = new DataModel();
        model.setBusyDays(new ArrayList<>(Collections.singletonList(new CalendarDay(2030, 0, 10))));
        model.setMostDaysNum(5);
        CalendarMonthAdapter adapter = new CalendarMonthAdapter(RuntimeEnvironment.getApplication(), null, controller, model);

        // Every click passes a null view, so only the day and the model decide the outcome. Day 8
        // starts a range. Day 12 would span busy day 10 and is refused with CONTAIN_NO_SELECTED.
        // Day 1, eight days from day 8 against a limit of 5, is refused with NO_REACH_MOST_DAYS.
        adapter.onDayClick(null, new CalendarDay(2030, 0, 8));
        adapter.onDayClick(null, new CalendarDay(2030, 0, 12));
        adapter.onDayClick(null, new CalendarDay(2030, 0, 1));
        adapter.onDayClick(null, new CalendarDay(2030, 0, 4));
        // Months are zero-based in the constructor but one-based in toString, so month 0 prints as
        // 1. Day 4 is reported on its own first, then as the last of a four-day range.
        assertEquals(List.of("2030-1-8", DatePickerController.FailReason.CONTAIN_NO_SELECTED,
                DatePickerController.FailReason.NO_REACH_MOST_DAYS, "2030-1-4", "4 days to 2030-1-4"), heard);
    }
}
