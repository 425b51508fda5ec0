/*
 * A state of a device list's state machine; each list names its own states.
 */
package unnamed

interface DeviceListState
