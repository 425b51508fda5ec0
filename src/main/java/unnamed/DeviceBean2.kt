/*
 * A device as the scene home's device filter lists it.
 */
package unnamed

class DeviceBean2
