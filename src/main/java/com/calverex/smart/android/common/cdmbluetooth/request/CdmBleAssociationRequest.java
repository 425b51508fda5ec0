/*
 * Holds an immutable set of filters for choosing a Bluetooth device to associate: device type, a
 * name prefix or regex, a MAC address, service UUIDs, manufacturer data with an optional mask, a
 * single-device flag and a timeout. Builder collects values starting from defaults (BLE, company
 * ID -1, not single-device, timeout 0). build() hands the builder to the private constructor,
 * which copies its list and arrays so later builder calls cannot change a built request. The
 * static factories chain common builder combinations. The has* methods tell callers which filters
 * are actually active.
 */
package com.calverex.smart.android.common.cdmbluetooth.request;

import android.os.ParcelUuid;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Association request for Bluetooth device filtering during CDM pairing.
 * 蓝牙设备关联筛选请求参数（CDM 配对用）
 * <p>
 * 使用 Builder 模式构建，涵盖蓝牙设备选择器的所有筛选维度：
 * <ul>
 *   <li>设备类型（BLE / Classic）</li>
 *   <li>设备名称前缀和正则匹配</li>
 *   <li>指定 MAC 地址</li>
 *   <li>厂商数据模式（Manufacturer Data Pattern）</li>
 *   <li>BLE 服务 UUID 筛选</li>
 *   <li>是否单设备配对</li>
 *   <li>配对超时时间</li>
 * </ul>
 *
 */
public @Keep
class CdmBleAssociationRequest {

    // ---- Required / General ----
    @NonNull
    private final CdmBleDeviceType deviceType;

    // ---- Name filters (mutually exclusive: prefix OR pattern) ----
    @Nullable
    private final String namePrefix;

    /**
     * Never non-null at the same time as namePrefix, because whichever builder setter receives a
     * non-null value last clears the other.
     */
    @Nullable
    private final Pattern namePattern;

    // ---- Address filter (set via Builder.setAddress) ----
    @Nullable
    private final String address;

    // ---- Service UUID filters ----
    @Nullable
    private final List<ParcelUuid> serviceUuids;

    // ---- Manufacturer data pattern filters ----
    /** Company ID to match, or -1 if not set. */
    private final int manufacturerCompanyId;
    /** Manufacturer data to match, or null if not set. */
    @Nullable
    private final byte[] manufacturerData;
    /** Bit mask for manufacturerData matching, or null. */
    @Nullable
    private final byte[] manufacturerDataMask;

    // ---- Behavior ----
    private final boolean singleDevice;
    /**
     * Stays 0 unless setTimeoutMs is called; the builder performs no range check, so negative
     * values pass through unchanged.
     */
    private final long timeoutMs;

    // ===== Convenience factory methods =====

    /** Creates a basic association request for BLE devices. */
    @NonNull
    public static CdmBleAssociationRequest createDefaultBle() {
        // BLE is already the builder default, so the result has only default values and every has*
        // method returns false.
        return new Builder().setDeviceType(CdmBleDeviceType.BLE).build();
    }

    /** Creates a basic association request for Classic Bluetooth devices. */
    @NonNull
    public static CdmBleAssociationRequest createDefaultClassic() {
        return new Builder().setDeviceType(CdmBleDeviceType.CLASSIC).build();
    }

    /** Creates a single-device request for a specific BLE device by MAC address. */
    @NonNull
    public static CdmBleAssociationRequest withBleAddress(@NonNull String macAddress) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.BLE)
                .setAddress(macAddress)
                .setSingleDevice(true)
                .build();
    }

    /** The same, waiting at most timeoutMs for the device, with no mask. */
    @NonNull
    public static CdmBleAssociationRequest withBleManufacturerData(
            long timeoutMs, int companyId, @NonNull byte[] data) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.BLE)
                .setManufacturerData(companyId, data, null)
                .setSingleDevice(true)
                .setTimeoutMs(timeoutMs)
                .build();
    }

    /** Creates a single-device request for a BLE device filtered by manufacturer data pattern. */
    @NonNull
    public static CdmBleAssociationRequest withBleManufacturerData(
            int companyId, @NonNull byte[] data, @Nullable byte[] mask) {
        // Because this goes through setManufacturerData, a negative companyId or empty data gives
        // a single-device BLE request with no manufacturer filter rather than an error. A
        // companyId above 0xFFFF, or a mask whose length differs from data, throws
        // IllegalArgumentException.
        return new Builder()
                .setDeviceType(CdmBleDeviceType.BLE)
                .setManufacturerData(companyId, data, mask)
                .setSingleDevice(true)
                .build();
    }

    /** Creates a request for BLE devices filtered by name prefix. */
    @NonNull
    public static CdmBleAssociationRequest withBleNamePrefix(@NonNull String prefix) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.BLE)
                .setNamePrefix(prefix)
                .build();
    }

    /** Creates a single-device request for a BLE device filtered by name prefix. */
    @NonNull
    public static CdmBleAssociationRequest withBleNamePrefixSingleDevice(@NonNull String prefix) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.BLE)
                .setNamePrefix(prefix)
                .setSingleDevice(true)
                .build();
    }

    /** Creates a single-device request for a Classic Bluetooth device by MAC address. */
    @NonNull
    public static CdmBleAssociationRequest withClassicAddress(@NonNull String macAddress) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.CLASSIC)
                .setAddress(macAddress)
                .setSingleDevice(true)
                .build();
    }

    /** Creates a request for Classic Bluetooth devices filtered by name prefix. */
    @NonNull
    public static CdmBleAssociationRequest withClassicNamePrefix(@NonNull String prefix) {
        return new Builder()
                .setDeviceType(CdmBleDeviceType.CLASSIC)
                .setNamePrefix(prefix)
                .build();
    }

    // ===== Getters =====

    @NonNull
    public CdmBleDeviceType getDeviceType() {
        return deviceType;
    }

    @Nullable
    public String getNamePrefix() {
        return namePrefix;
    }

    @Nullable
    public Pattern getNamePattern() {
        return namePattern;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public List<ParcelUuid> getServiceUuids() {
        // The result is either null or a non-empty unmodifiable list, because the constructor maps
        // an empty list to null; callers cannot add to it.
        return serviceUuids;
    }

    /** Returns the company ID for manufacturer data matching, or -1 if not set. */
    public int getManufacturerCompanyId() {
        return manufacturerCompanyId;
    }

    /** Returns a copy of manufacturer data for matching, or null if not set. */
    @Nullable
    public byte[] getManufacturerData() {
        // The copy means a caller editing the returned array cannot change what later callers of
        // this request see.
        return manufacturerData != null ? java.util.Arrays.copyOf(manufacturerData, manufacturerData.length) : null;
    }

    /** Returns a copy of manufacturer data mask for matching, or null if not set. */
    @Nullable
    public byte[] getManufacturerDataMask() {
        return manufacturerDataMask != null ? java.util.Arrays.copyOf(manufacturerDataMask, manufacturerDataMask.length) : null;
    }

    public boolean isSingleDevice() {
        return singleDevice;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    /** Returns true if a specific device address is set. */
    public boolean hasAddressFilter() {
        // An empty string is stored as given and returned by getAddress, but it does not count as
        // an address filter here.
        return address != null && !address.isEmpty();
    }

    /** Returns true if manufacturer data pattern matching is set. */
    public boolean hasManufacturerDataFilter() {
        // Builder setters always set company ID and data together, so in practice this is true
        // exactly when setManufacturerData accepted its arguments. The mask is not considered, so
        // a null mask still counts as a filter.
        return manufacturerCompanyId >= 0 && manufacturerData != null && manufacturerData.length > 0;
    }

    /** Returns true if any name filter (prefix or pattern) is set. */
    public boolean hasNameFilter() {
        // A non-null pattern counts even if its regex is empty.
        return namePrefix != null || namePattern != null;
    }

    /** Returns true if BLE service UUID filter is set. */
    public boolean hasServiceUuidFilter() {
        return serviceUuids != null && !serviceUuids.isEmpty();
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the company ID as four hex digits (for example 89 becomes "0x0059") or "none"
        // when negative. It shows only the UUID count and data length, never the bytes themselves.
        return "CdmBleAssociationRequest{" +
                "type=" + deviceType +
                ", prefix='" + namePrefix + '\'' +
                ", pattern=" + (namePattern != null ? namePattern.pattern() : null) +
                ", address='" + address + '\'' +
                ", serviceUuids=" + (serviceUuids != null ? serviceUuids.size() + " UUIDs" : "null") +
                ", mfdCompanyId=" + (manufacturerCompanyId >= 0 ? String.format("0x%04X", manufacturerCompanyId) : "none") +
                ", mfdDataLen=" + (manufacturerData != null ? manufacturerData.length : 0) +
                ", singleDevice=" + singleDevice +
                ", timeout=" + timeoutMs +
                '}';
    }

    // ===== Builder =====

    /**
     * Builder for constructing a {@link CdmBleAssociationRequest}.
     */
    public static class Builder {
        /**
         * Each default here is the "not set" value that the constructor and the has* methods
         * expect, for example -1 for the company ID.
         */
        private CdmBleDeviceType deviceType = CdmBleDeviceType.BLE;
        private String namePrefix;
        private Pattern namePattern;
        private String address;
        private List<ParcelUuid> serviceUuids;
        private int manufacturerCompanyId = -1;
        private byte[] manufacturerData;
        private byte[] manufacturerDataMask;
        private boolean singleDevice = false;
        private long timeoutMs = 0;

        @NonNull
        public Builder setDeviceType(@NonNull CdmBleDeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        @NonNull
        public Builder setNamePrefix(@Nullable String prefix) {
            // Passing null clears only the prefix; a pattern set earlier stays in place.
            this.namePrefix = prefix;
            if (prefix != null) {
                this.namePattern = null; // mutually exclusive
            }
            return this;
        }

        @NonNull
        public Builder setNamePattern(@Nullable Pattern pattern) {
            this.namePattern = pattern;
            if (pattern != null) {
                this.namePrefix = null; // mutually exclusive
            }
            return this;
        }

        @NonNull
        public Builder setServiceUuids(@Nullable List<ParcelUuid> uuids) {
            if (uuids != null) {
                // Copies the caller's list so later changes to it have no effect here, and so
                // addServiceUuid can append even when the caller passed a fixed-size or
                // unmodifiable list.
                this.serviceUuids = new ArrayList<>(uuids);
            } else {
                this.serviceUuids = null;
            }
            return this;
        }

        @NonNull
        public Builder addServiceUuid(@NonNull String uuid) {
            // ParcelUuid.fromString throws IllegalArgumentException on a malformed UUID string, so
            // the builder is left unchanged in that case.
            return addServiceUuid(ParcelUuid.fromString(uuid));
        }

        @NonNull
        public Builder addServiceUuid(@NonNull ParcelUuid uuid) {
            // The list is created lazily on the first add. Duplicates are not checked, so adding
            // the same UUID twice stores it twice.
            if (serviceUuids == null) {
                serviceUuids = new ArrayList<>();
            }
            serviceUuids.add(uuid);
            return this;
        }

        @NonNull
        public Builder clearServiceUuids() {
            this.serviceUuids = null;
            return this;
        }

        /**
         * Sets the device address to match.
         */
        @NonNull
        public Builder setAddress(@Nullable String address) {
            this.address = address;
            return this;
        }

        /**
         * Sets manufacturer data pattern for BLE manufacturer data filtering.
         * A negative company ID or empty data clears the filter.
         *
         * @param companyId  Company ID (0~0xFFFF), representing the BLE manufacturer ID
         * @param data       Pattern carrying the expected manufacturer-specific data
         * @param mask       Bit mask for data; must have the same length as data.
         */
        @NonNull
        public Builder setManufacturerData(int companyId, @Nullable byte[] data, @Nullable byte[] mask) {
            // The clear check runs before the range check, so (-1, data, mask) quietly disables
            // the filter, while (0x10000, data, mask) reaches the range check below and throws.
            if (companyId < 0 || data == null || data.length == 0) {
                // Clear — valid to disable
                this.manufacturerCompanyId = -1;
                this.manufacturerData = null;
                this.manufacturerDataMask = null;
                return this;
            }
            if (companyId > 0xFFFF) {
                throw new IllegalArgumentException("companyId out of range (0~0xFFFF): " + companyId);
            }
            // A null mask is accepted for data of any length. A 3-byte mask with 4-byte data
            // throws, and the previous filter is left untouched because nothing is assigned before
            // the checks pass.
            if (mask != null && mask.length != data.length) {
                throw new IllegalArgumentException(
                        "manufacturer data mask length must match data length: " +
                        "data=" + data.length + ", mask=" + mask.length);
            }
            this.manufacturerCompanyId = companyId;
            // Copies the arrays so the caller can reuse its buffers after this call without
            // changing the pattern.
            this.manufacturerData = Arrays.copyOf(data, data.length);
            this.manufacturerDataMask = mask != null ? Arrays.copyOf(mask, mask.length) : null;
            return this;
        }

        /**
         * Clears any manufacturer data pattern set.
         */
        @NonNull
        public Builder clearManufacturerData() {
            this.manufacturerCompanyId = -1;
            this.manufacturerData = null;
            this.manufacturerDataMask = null;
            return this;
        }

        /**
         * Sets whether only a single device is to be associated.
         */
        @NonNull
        public Builder setSingleDevice(boolean singleDevice) {
            this.singleDevice = singleDevice;
            return this;
        }

        /**
         * 配对超时（毫秒）。
         * <p>
         * Specifies how long the pairing request waits before timing out.
         */
        @NonNull
        public Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * Builds the CdmBleAssociationRequest.
         *
         * @return an immutable CdmBleAssociationRequest instance.
         */
        @NonNull
        public CdmBleAssociationRequest build() {
            // Each call copies the builder's state, so one builder can produce several independent
            // requests and keep being modified between build() calls.
            return new CdmBleAssociationRequest(this);
        }
    }

    private CdmBleAssociationRequest(@NonNull Builder builder) {
        this.deviceType = builder.deviceType;
        this.namePrefix = builder.namePrefix;
        this.namePattern = builder.namePattern;
        this.address = builder.address;
        // An empty list becomes null, so hasServiceUuidFilter and getServiceUuids agree that "no
        // UUIDs" means no filter.
        this.serviceUuids = builder.serviceUuids != null && !builder.serviceUuids.isEmpty()
                ? Collections.unmodifiableList(new ArrayList<>(builder.serviceUuids))
                : null;
        this.manufacturerCompanyId = builder.manufacturerCompanyId;
        // Copies again so the request does not share arrays with the builder, which may go on to
        // build further requests.
        this.manufacturerData = builder.manufacturerData != null
                ? Arrays.copyOf(builder.manufacturerData, builder.manufacturerData.length)
                : null;
        this.manufacturerDataMask = builder.manufacturerDataMask != null
                ? Arrays.copyOf(builder.manufacturerDataMask, builder.manufacturerDataMask.length)
                : null;
        this.singleDevice = builder.singleDevice;
        this.timeoutMs = builder.timeoutMs;
    }
}
