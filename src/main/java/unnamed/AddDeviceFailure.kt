/*
 * Why adding a device failed: the failure code (901 to 904 are known) and its message, if any.
 */
package unnamed

class AddDeviceFailure(val code: String?, val message: String?)
