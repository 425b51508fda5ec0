/*
 * The range picker's rules on the days that can't be picked: which lie strictly inside a range,
 * which spans overlap it, and the first such day after a start day (where a range from it must
 * end).
 */
package com.calverex.smart.message.base.widget.calendar;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;

import java.util.List;

final class ActivationState {
    private ActivationState() {
    }

    /** Whether a day of the list lies after first and before last. */
    static boolean rangeContainsAny(CalendarDay first, CalendarDay last, List<CalendarDay> days) {
        for (CalendarDay day : days) {
            if (day.compareTo(first) > 0 && day.compareTo(last) < 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether a span of the list shares a day with the range other than its two ends. */
    static boolean rangeOverlapsAny(CalendarDay first, CalendarDay last, List<SelectedDays<CalendarDay>> spans) {
        for (SelectedDays<CalendarDay> span : spans) {
            if (span.getFirst() != null && span.getLast() != null
                    && span.getFirst().compareTo(last) < 0 && span.getLast().compareTo(first) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The first busy or invalid day, or busy span start, after the day; null when none is. */
    static CalendarDay findNearestDay(CalendarDay day, List<CalendarDay> busyDays, List<CalendarDay> invalidDays,
            List<SelectedDays<CalendarDay>> busySpans) {
        if (day == null) {
            return null;
        }
        CalendarDay nearest = null;
        for (List<CalendarDay> list : java.util.Arrays.asList(busyDays, invalidDays)) {
            for (CalendarDay candidate : list) {
                nearest = earlier(day, nearest, candidate);
            }
        }
        for (SelectedDays<CalendarDay> span : busySpans) {
            if (span.getFirst() != null) {
                nearest = earlier(day, nearest, span.getFirst());
            }
        }
        return nearest;
    }

    private static CalendarDay earlier(CalendarDay after, CalendarDay nearest, CalendarDay candidate) {
        if (candidate.compareTo(after) > 0 && (nearest == null || candidate.compareTo(nearest) < 0)) {
            return candidate;
        }
        return nearest;
    }
}
