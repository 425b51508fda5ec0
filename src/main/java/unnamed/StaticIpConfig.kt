/*
 * The fixed address a device is given when it is activated in static IP mode over BLE; the
 * activation only needs to know whether the device then joins Wi-Fi (wireless) or a cable.
 */
package unnamed

class StaticIpConfig(val isWireless: Boolean)
