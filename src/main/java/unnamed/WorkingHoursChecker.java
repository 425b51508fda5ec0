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
            int i = calendar.get(Calendar.HOUR_OF_DAY);
            if (i < 8 || i >= 20) {
                return false;
            }
        } else {
            // At 7:30 PM AM_PM and HOUR are 1 and 7, so the result is true; at 8:00 PM HOUR is 8,
            // so the result is false.
            int i2 = calendar.get(Calendar.AM_PM);
            int i3 = calendar.get(Calendar.HOUR);
            if (i2 == Calendar.AM) {
                if (i3 < 8 || i3 >= 12) {
                    return false;
                }
            } else if (i3 < 0 || i3 >= 8) {
                return false;
            }
        }
        return true;
    }
}
