/*
 * A Zigbee device's install code as its QR code gives it: the install code (hex, its CRC last),
 * the device's MAC address (EUI-64) and, when the code names one, its product id.
 */
package unnamed;

public class ZigbeeInstallCode {
    private final String installCode;
    private final String macAddress;
    private final String pid;

    public ZigbeeInstallCode(String installCode, String macAddress, String pid) {
        this.installCode = installCode;
        this.macAddress = macAddress;
        this.pid = pid;
    }

    public String getInstallCode() {
        return installCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPid() {
        return pid;
    }
}
