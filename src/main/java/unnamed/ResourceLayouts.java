/*
 * Layout resource ids read by name: the scan-device sheet.
 */
package unnamed;

import com.calverex.smart.R;

public final class ResourceLayouts {
    public static final int dialog_scan_device = R.layout.dialog_scan_device;

    private ResourceLayouts() {
    }
}
