/*
 * Hears the range picker: a picked day, a finished range (every day of it, in order), or a range
 * that was refused and why.
 */
package com.calverex.smart.message.base.widget.calendar;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;

import java.util.List;

public interface DatePickerController {
    enum FailReason {
        /** The range takes in a busy day or span. */
        CONTAIN_NO_SELECTED,
        /** The range takes in an invalid day. */
        CONTAIN_INVALID,
        NO_REACH_LEAST_DAYS,
        NO_REACH_MOST_DAYS
    }

    void onDayOfMonthSelected(CalendarDay day);

    void onDateRangeSelected(List<CalendarDay> days);

    void onSelectionFailed(FailReason reason);
}
