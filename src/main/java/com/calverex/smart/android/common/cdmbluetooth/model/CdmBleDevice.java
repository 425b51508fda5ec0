/*
 * One Bluetooth device known to the companion device manager: its type, name, MAC address, last
 * signal strength and whether it is associated. Made with the Builder.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public final class CdmBleDevice {
    private final CdmBleDeviceType deviceType;
    private final String name;
    private final String address;
    private final int rssi;
    private final boolean associated;
    private final int associationId;

    /**
     * Copies the builder's values, so changing the builder afterwards does not affect a device
     * already built.
     */
    private CdmBleDevice(Builder builder) {
        deviceType = builder.deviceType;
        name = builder.name;
        address = builder.address;
        rssi = builder.rssi;
        associated = builder.associated;
        associationId = builder.associationId;
    }

    public CdmBleDeviceType getDeviceType() {
        return deviceType;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isAssociated() {
        return associated;
    }

    /** The system's id of the association; -1 when the platform gives none. */
    public int getAssociationId() {
        return associationId;
    }

    public static final class Builder {
        /**
         * Defaults when not set: BLE type, null name and address, rssi 0, not associated, and
         * association id -1.
         */
        private CdmBleDeviceType deviceType = CdmBleDeviceType.BLE;
        private String name;
        private String address;
        private int rssi;
        private boolean associated;
        /**
         * -1 means the system gave no id; CdmBleManager sets the real id only from an
         * AssociationInfo.
         */
        private int associationId = -1;

        public Builder setDeviceType(CdmBleDeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setAssociationId(int associationId) {
            this.associationId = associationId;
            return this;
        }

        public Builder setAssociated(boolean associated) {
            this.associated = associated;
            return this;
        }

        /**
         * Each call makes a new device from the current values, so one builder can produce
         * several. Nothing is validated, so a null address is accepted.
         */
        public CdmBleDevice build() {
            return new CdmBleDevice(this);
        }
    }
}
