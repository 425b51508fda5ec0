/* The error codes a recording session reports (as code) to its listener and callbacks. */
package unnamed

enum class RecordErrorCode(val code: Int) {
    UNKNOWN(-1),
    BT_ADAPTER_OFF(1001),
    BUSY(1002),
    NO_RECORD(1003),
    PAYMENT_REQUIRED(402),
    PID_NOT_ASSOCIATED(1004),
}
