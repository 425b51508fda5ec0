/*
 * Tells whether the current local hour falls between 8:00 and 19:59, reading the hour in 24-hour
 * or 12-hour form according to the context's time format.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public final class WorkingHoursChecker {
    public static boolean isWorkingHours(Context context) {
        Calendar calendar = Calendar.getInstance();
        if (TimeFormatUtils.is24HourFormat(context)) {
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            if (hourOfDay < 8 || hourOfDay >= 20) {
                return false;
            }
        } else {
            // At 7:30 PM AM_PM and HOUR are 1 and 7, so the result is true; at 8:00 PM HOUR is 8,
            // so the result is false.
            int amPm = calendar.get(Calendar.AM_PM);
            int hour = calendar.get(Calendar.HOUR);
            if (amPm == Calendar.AM) {
                if (hour < 8 || hour >= 12) {
                    return false;
                }
            } else if (hour < 0 || hour >= 8) {
                return false;
            }
        }
        return true;
    }
}
