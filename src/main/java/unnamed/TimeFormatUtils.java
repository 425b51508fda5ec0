/*
 * Tells whether the device clock uses 12-hour time, and keeps a per-thread cache of
 * SimpleDateFormat instances.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class TimeFormatUtils {

    /**
     * Each thread gets its own empty HashMap on its first get(), since SimpleDateFormat instances
     * are not safe to share between threads.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {

        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return createMap();
        }

        protected Map<String, SimpleDateFormat> createMap() {
            return new HashMap<>();
        }
    };

    /**
     * Is the phone set-up to 12-hour format?
     * @return True if the phone does not use 24-hour format, false otherwise
     */
    public static boolean is12HourFormat() {
        Context context = AppContextHolder.getContext();
        // Reads the system time setting through the app-wide context from AppContextHolder.
        return !DateFormat.is24HourFormat(context);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
