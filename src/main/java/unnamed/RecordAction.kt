/*
 * The recording actions whose time from request to result is measured: each has the name of its
 * statistics event and the cookie that pairs a start of that event with its stop.
 */
package unnamed

enum class RecordAction(val value: String, val cookie: String) {
    START_RECORD("record_start", "record_start_cost"),
    PAUSE_RECORD("record_pause", "record_pause_cost"),
    RESUME_RECORD("record_resume", "record_resume_cost"),
    STOP_RECORD("record_stop", "record_stop_cost"),
}
