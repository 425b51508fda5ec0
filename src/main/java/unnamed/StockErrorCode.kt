/*
 * The codes and messages of a stock operation that fails on the phone's side.
 */
package unnamed

object StockErrorCode {
    val busyCode = 1001
    val busyMsg = "device is busy with another stock operation"
    val timeoutCode = 1002
    val timeoutMsg = "device did not answer in time"
    val defaultCode = 1000
    val defaultMsg = "stock operation failed"
}
