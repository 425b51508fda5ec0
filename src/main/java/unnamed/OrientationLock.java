/*
 * Keeps one orientation record in static fields, shared across the whole process, so an Activity's
 * screen can be pinned and later released. lockOrientation requests
 * ActivityInfo.SCREEN_ORIENTATION_LOCKED and sets the flag. unlockOrientation passes the stored
 * value back to setRequestedOrientation and clears the flag. Nothing here reads the Activity's
 * current request, so the value restored is whatever was last given to setSavedOrientation.
 * Because the fields are static, every Activity shares one saved value and one flag.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationLock {
    /**
     * -1 equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so an unlock with nothing saved asks
     * the system to choose the orientation itself.
     */
    private static int savedOrientation = -1;
    /**
     * Set true by lockOrientation and false by unlockOrientation. Repeated calls only overwrite
     * it, and no count of nested locks is kept, so one unlock undoes any number of locks.
     */
    private static boolean orientationLocked;

    static {
        MarkCollector.mark();
        MarkCollector.mark();
    }

    /**
     * Pins the Activity to its current rotation. The previous requested orientation is not
     * captured here, so locking twice, or without calling setSavedOrientation, leaves the restore
     * value unchanged.
     */
    public static void lockOrientation(Activity activity) {
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        // A null activity throws NullPointerException here, before the flag is written, so the
        // flag becomes true only after the request has been made.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        orientationLocked = true;
    }

    /**
     * Only stores the int. It is not checked against the ActivityInfo constants, a later call
     * replaces an earlier one, and no Activity changes until unlockOrientation runs.
     */
    public static void setSavedOrientation(int orientation) {
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        savedOrientation = orientation;
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
    }

    /**
     * Restores the saved request and clears the flag. It does not check orientationLocked, so
     * calling it without a prior lock still applies the saved value, or -1 (unspecified) if none
     * was stored.
     */
    public static void unlockOrientation(Activity activity) {
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark(0);
        MarkCollector.mark();
        MarkCollector.mark();
        MarkCollector.mark();
        // As in lockOrientation, a null activity throws before the flag changes.
        activity.setRequestedOrientation(savedOrientation);
        orientationLocked = false;
    }
}
