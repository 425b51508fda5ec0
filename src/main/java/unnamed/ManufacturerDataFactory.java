/*
 * The manufacturer-specific advertising data by which a device is found for a companion
 * association or a keep-alive scan when its MAC can't be relied on: the device's product MAC (six
 * bytes) under company id 0xFFFF (the Bluetooth SIG's id for data of no registered company).
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ManufacturerDataFactory {
    public static final int COMPANY_ID = 0xFFFF;

    private ManufacturerDataFactory() {
    }

    public static final class ManufacturerData {
        public final int manufacturerId;
        @NonNull
        public final byte[] data;

        ManufacturerData(int manufacturerId, @NonNull byte[] data) {
            this.manufacturerId = manufacturerId;
            this.data = data;
        }
    }

    @NonNull
    public static ManufacturerData create(@NonNull byte[] productMac) {
        return new ManufacturerData(COMPANY_ID, productMac.clone());
    }
}
