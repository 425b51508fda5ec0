/*
 * Turns an activation error code into the title and description shown for the device.
 */
package unnamed

object ErrorMapper {
    /** errorContents: lines of advice, each a string resource (none for these codes). */
    class ErrorInfo(val errorTitle: String, val errorDesc: String?, val errorContents: List<ErrorContent>? = null)

    class ErrorContent(val contentRes: Int)

    fun getErrorInfo(errorCode: String?): ErrorInfo {
        val title = when (errorCode) {
            ActivatorError.WIFI_PASSWORD_ERROR.errorCode -> ActivatorStrings.wifiPasswordError
            ActivatorError.NOT_FOUND_ROUTER.errorCode -> ActivatorStrings.routerNotFound
            ActivatorError.CANNOT_NOT_CONNECT_ROUTER.errorCode -> ActivatorStrings.cannotConnectRouter
            ActivatorError.SCAN_CONNECT_FAIL.errorCode -> ActivatorStrings.scanConnectFailure
            "DEVICE_ALREADY_BIND" -> ActivatorStrings.deviceAlreadyBound
            else -> ActivatorStrings.failureDefault
        }
        return ErrorInfo(ResourceHelper.getString(title), errorCode)
    }
}
