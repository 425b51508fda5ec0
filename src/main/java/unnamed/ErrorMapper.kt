/*
 * Turns an activation error code into the title and description shown for the device.
 */
package unnamed

object ErrorMapper {
    class ErrorInfo(val errorTitle: String, val errorDesc: String?)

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
