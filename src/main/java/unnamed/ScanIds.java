/*
 * View ids of a scanned device's row: its icon and its name.
 */
package unnamed;

public final class ScanIds {
    public static final int icon = R.id.scan_device_icon;
    public static final int name = R.id.scan_device_name;

    private ScanIds() {
    }
}
