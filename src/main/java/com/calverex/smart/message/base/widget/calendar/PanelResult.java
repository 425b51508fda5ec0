/*
 * Day arithmetic of the range picker.
 */
package com.calverex.smart.message.base.widget.calendar;

import java.util.Calendar;
import java.util.Date;

final class PanelResult {
    private PanelResult() {
    }

    /** How many calendar days the span covers, both ends counted: 1 for the same day. */
    static int countDays(Date first, Date last) {
        Calendar from = Calendar.getInstance();
        from.setTime(first.before(last) ? first : last);
        Calendar to = Calendar.getInstance();
        to.setTime(first.before(last) ? last : first);
        int days = 1;
        while (from.get(Calendar.YEAR) != to.get(Calendar.YEAR) || from.get(Calendar.DAY_OF_YEAR) != to.get(Calendar.DAY_OF_YEAR)) {
            from.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }
}
