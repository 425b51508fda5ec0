/*
 * One device entry of a device list.
 */
package unnamed

class DeviceItem
