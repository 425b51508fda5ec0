/*
 * The BLE scan filter of a keep-alive registration: matches the advertisements that carry the
 * device's product MAC as manufacturer data (ManufacturerDataFactory).
 */
package unnamed;

import android.bluetooth.le.ScanFilter;

import androidx.annotation.NonNull;

public final class KeepAliveScanFilter {
    private KeepAliveScanFilter() {
    }

    @NonNull
    public static ScanFilter build(@NonNull byte[] productMac) {
        ManufacturerDataFactory.ManufacturerData data = ManufacturerDataFactory.create(productMac);
        return new ScanFilter.Builder().setManufacturerData(data.manufacturerId, data.data).build();
    }
}
