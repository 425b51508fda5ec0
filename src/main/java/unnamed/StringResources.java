/*
 * The strings of the recording notifications that RecordStatusNotificationUtils posts.
 */
package unnamed;

import com.calverex.smart.R;

public final class StringResources {
    /**
     * Only the error and saved notifications have their own title ids. Started, stopped, paused,
     * resumed and time limit have message ids only, beside the shared recordStatusTitle.
     */
    public static final int recordStatusTitle = R.string.record_status_title;
    public static final int recordStartedMessage = R.string.record_started_message;
    public static final int recordStoppedMessage = R.string.record_stopped_message;
    public static final int recordErrorTitle = R.string.record_error_title;
    public static final int recordErrorMessage = R.string.record_error_message;
    public static final int recordSavedTitle = R.string.record_saved_title;
    public static final int recordSavedMessage = R.string.record_saved_message;
    public static final int recordPausedMessage = R.string.record_paused_message;
    public static final int recordResumedMessage = R.string.record_resumed_message;
    public static final int recordTimeLimitMessage = R.string.record_time_limit_message;

    private StringResources() {
    }
}
