/*
 * Boolean resource ids of the scan result handling, read through this class instead of R.bool.
 */
package unnamed;

public final class ScanBoolRes {
    public static int zigbeeInstallCodeSupported = R.bool.scan_zigbee_install_code_supported;
}
