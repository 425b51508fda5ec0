/*
 * The outcome of one cloud request handed back to a coroutine: the status, the data of a success,
 * and the error code and message of a failure.
 */
package unnamed

class BusinessResult<T> {
    var status: ResultStatus = ResultStatus.Fail
    var data: T? = null
    var errorCode: String? = null
    var errorMsg: String? = null
}
