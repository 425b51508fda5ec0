/*
 * Date and time text for the camera screens: clock times, durations, dates in a pattern, and the
 * user's 12/24-hour setting.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    private DateUtils() {
    }

    /** The clock time of a moment in milliseconds, as HH:mm:ss in the phone's time zone. */
    public static String formatClockTime(long timeMillis) {
        return formatDate(timeMillis, "HH:mm:ss");
    }

    /** A duration in seconds as mm:ss, or H:mm:ss from one hour on. */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, s % 60);
    }

    /** A moment in milliseconds in the given pattern, in the phone's time zone. */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** True when the user's clock shows 24 hours. */
    public static boolean is24HourFormat() {
        Context context = AppContext.getContext();
        return context == null || DateFormat.is24HourFormat(context);
    }

    public static boolean isTwelveHourClock() {
        return !is24HourFormat();
    }

    /** The clock time of a moment in milliseconds in the user's 12/24-hour form and a time zone. */
    public static String formatTime(long timeMillis, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(is24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a",
                Locale.getDefault());
        format.setTimeZone(zone);
        return format.format(new Date(timeMillis));
    }

    /** The clock time of a moment in milliseconds, for a device (in the phone's time zone). */
    public static String formatTime(long timeMillis, String devId) {
        return formatTime(timeMillis, TimeZone.getDefault());
    }

    /** A device's time zone (the phone's, as formatTime uses for a device). */
    public static TimeZone getTimeZone(String devId) {
        return TimeZone.getDefault();
    }
}
