/*
 * The state of one row of the activation result list: found (can be added), processing (waiting
 * its turn or activating), activated, or failed.
 */
package unnamed

enum class DeviceState {
    DEVICE_ADD_STATE,
    DEVICE_PROCESSING_STATE,
    DEVICE_SUCCESS_STATE,
    DEVICE_FAIL_STATE,
}
