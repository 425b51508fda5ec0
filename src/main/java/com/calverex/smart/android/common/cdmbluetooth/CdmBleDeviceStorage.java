/*
 * Keeps a persistent record of associated CDM BLE devices, stored as one JSON array string under a
 * single MMKV key and mirrored in a map keyed by normalized MAC address. Every public call first
 * loads the map from disk once, then reads or changes only the map. Each change rewrites the whole
 * array to disk straight away through a dirty flag and a lock. Entries are turned back into
 * CdmBleDevice objects that are always marked associated.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDM BLE Device Storage
 * <p>
 * Manages persistent storage of associated CDM BLE devices using MMKV.
 * Provides thread-safe CRUD operations with an in-memory cache.
 *
 * <h3>Features:</h3>
 * <ul>
 *   <li>Persistent storage using MMKV</li>
 *   <li>In-memory cache for fast data access</li>
 *   <li>Thread-safe operations with ConcurrentHashMap</li>
 *   <li>Automatic JSON serialization/deserialization</li>
 * </ul>
 *
 * <h3>Usage:</h3>
 * <pre>
 * CdmBleDeviceStorage storage = new CdmBleDeviceStorage();
 *
 * // Save a device
 * storage.saveDevice(device);
 * storage.saveDevice(CdmBleDeviceType.BLE, "MyDevice", "AA:BB:CC:DD:EE:FF", -60);
 *
 * // Query devices
 * List&lt;CdmBleDevice&gt; devices = storage.getAllDevices();
 * CdmBleDevice device = storage.getDevice("AA:BB:CC:DD:EE:FF");
 * CdmBleDeviceType type = storage.getDeviceType("AA:BB:CC:DD:EE:FF");
 * boolean exists = storage.hasDevice("AA:BB:CC:DD:EE:FF");
 * int count = storage.getDeviceCount();
 *
 * // Update operations
 * storage.updateRssi("AA:BB:CC:DD:EE:FF", -50);
 * storage.updateName("AA:BB:CC:DD:EE:FF", "NewName");
 *
 * // Delete operations
 * storage.removeDevice("AA:BB:CC:DD:EE:FF");
 * storage.clearAll();
 * </pre>
 *
 * @see CdmBleDevice
 */
public class CdmBleDeviceStorage {

    private static final String TAG = "CdmBleDeviceStorage";

    /**
     * MMKV key prefix for device storage
     */
    private static final String MMKV_KEY_PREFIX = "thing_cdm_ble_";

    /**
     * MMKV key for associated devices list
     */
    private static final String KEY_DEVICES = "associated_devices";

    /**
     * MMKV manager instance
     */
    private final MMKVManager mmkvManager;

    /**
     * In-memory cache: MAC Address -> DeviceInfo
     */
    private final Map<String, DeviceInfo> cache = new ConcurrentHashMap<>();

    /**
     * Cache initialization flag
     */
    private final AtomicBoolean cacheInitialized = new AtomicBoolean(false);

    /**
     * Dirty flag indicating pending changes to persist
     */
    private final AtomicBoolean dirty = new AtomicBoolean(false);

    /**
     * Lock for thread-safe persistence operations
     */
    private final Object persistLock = new Object();

    /**
     * Constructor - initializes storage with application context
     */
    public CdmBleDeviceStorage() {
        // The storage depends on the SDK application being available when the object is built,
        // because the MMKV instance is opened here under the fixed prefix.
        Application application = ThingSmartSdk.getApplication();
        this.mmkvManager = new MMKVManager(application, MMKV_KEY_PREFIX, false);
    }

    /**
     * Ensure cache is initialized before any operation
     * Uses the persist lock for thread-safe one-time initialization
     */
    private void ensureCacheInitialized() {
        // Only one thread runs loadFromDisk. Other callers wait on the lock until the load has
        // filled the map, and the flag is set only after the load is done.
        if (cacheInitialized.get()) {
            return;
        }
        synchronized (persistLock) {
            if (!cacheInitialized.get()) {
                loadFromDisk();
                cacheInitialized.set(true);
            }
        }
    }

    /**
     * Load all devices from MMKV disk storage into cache
     */
    private void loadFromDisk() {
        // Loading into a separate map and then dropping stale keys makes refresh replace the map
        // with the disk contents instead of merging them. Entries added in memory but never
        // persisted are dropped.
        Map<String, DeviceInfo> loaded = new HashMap<>();
        String devicesJson = mmkvManager.getString(KEY_DEVICES, null);
        // A missing or empty string leaves an empty map, which is the normal state before any
        // device has been saved.
        if (devicesJson == null || devicesJson.isEmpty()) {
            cache.clear();
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(devicesJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject deviceJson = jsonArray.getJSONObject(i);
                DeviceInfo deviceInfo = DeviceInfo.fromJson(deviceJson);
                if (deviceInfo != null) {
                    // If an address appears twice in the array, the later entry wins. Entries that
                    // fromJson rejects are skipped without stopping the loop.
                    loaded.put(deviceInfo.address, deviceInfo);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON ends the loop, so entries parsed before the bad element stay in the
            // map and the rest are lost. The stored string is left as it is.
            L.e(TAG, "Failed to parse device data", e);
        }
        cache.keySet().retainAll(loaded.keySet());
        cache.putAll(loaded);
    }

    /**
     * Mark cache as dirty and persist it
     */
    private void markDirtyAndPersist() {
        // Setting the flag right before the write means every mutation is saved synchronously on
        // the calling thread instead of being batched.
        dirty.set(true);
        persistToDisk();
    }

    /**
     * Normalize MAC address via MacAddressUtil, falling back to the trimmed
     * uppercase input when it cannot be normalized
     *
     * @param address MAC address in any format
     * @return Normalized MAC address
     */
    @NonNull
    private String normalizeAddress(@NonNull String address) {
        // Whatever this returns becomes the map key, so every lookup must go through this method
        // to match keys written by saveDevice.
        String normalized = MacAddressUtil.normalize(address);
        if (normalized == null) {
            // Fallback example: if normalize returns null for " aa-bb ", the key becomes "AA-BB".
            normalized = address.trim().toUpperCase();
        }
        return normalized;
    }

    /**
     * Persist all cached devices to MMKV disk storage
     * Thread-safe: uses double-checked locking pattern
     */
    private void persistToDisk() {
        // This unlocked check is a quick exit when nothing is pending. It avoids taking the lock
        // on calls that have nothing to write.
        if (!dirty.get()) {
            return;
        }

        synchronized (persistLock) {
            // Clearing the flag inside the lock lets only one thread write each pending change. A
            // second thread that waited on the lock finds the flag already false and returns.
            if (!dirty.compareAndSet(true, false)) {
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray();
                // The whole map is serialized on every write, so the cost grows with the number of
                // stored devices, not with the size of the change.
                for (DeviceInfo device : cache.values()) {
                    jsonArray.put(device.toJson());
                }
                mmkvManager.putString(KEY_DEVICES, jsonArray.toString());
            } catch (JSONException e) {
                L.e(TAG, "Failed to save device data", e);
                // The flag is set again so that the next mutation or flush retries the write.
                dirty.set(true);
            }
        }
    }


    /**
     * Save or update a device in storage
     *
     * @param device The device to save
     */
    public void saveDevice(@NonNull CdmBleDevice device) {
        // The associated flag and any other fields of the device are not stored. Only type, name,
        // address and RSSI are kept.
        saveDevice(device.getDeviceType(), device.getName(), device.getAddress(), device.getRssi());
    }

    /**
     * Save or update a device in storage
     *
     * @param deviceType Device type
     * @param name       Device name (can be null)
     * @param address    MAC address
     * @param rssi       Signal strength in dBm
     */
    public void saveDevice(@NonNull CdmBleDeviceType deviceType, @Nullable String name,
                           @NonNull String address, int rssi) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        // This replaces any existing entry for the address as a whole. It stores the type by enum
        // name and resets updateTime to now.
        DeviceInfo deviceInfo = new DeviceInfo(
                normalizedAddress,
                deviceType.name(),
                name,
                rssi,
                System.currentTimeMillis()
        );
        cache.put(normalizedAddress, deviceInfo);
        markDirtyAndPersist();
        L.i(TAG, "Device saved: Address=" + normalizedAddress
                + ", Name=" + name + ", Type=" + deviceType);
    }

    /**
     * Remove a device from storage
     *
     * @param address MAC address of the device to remove
     * @return true if device was found and removed, false otherwise
     */
    public boolean removeDevice(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        // The disk is only rewritten when something was actually removed. Removing an unknown
        // address causes no MMKV write.
        DeviceInfo removed = cache.remove(normalizedAddress);
        if (removed != null) {
            markDirtyAndPersist();
            L.i(TAG, "Device removed: " + normalizedAddress);
            return true;
        }
        return false;
    }

    /**
     * Update RSSI for an existing device
     *
     * @param address MAC address of the device
     * @param rssi    New RSSI value
     * @return true if device was found and updated, false otherwise
     */
    public boolean updateRssi(@NonNull String address, int rssi) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        if (deviceInfo == null) {
            return false;
        }
        // The cached object is changed in place, so objects already returned by getDevice keep
        // their old values until they are fetched again.
        deviceInfo.rssi = rssi;
        deviceInfo.updateTime = System.currentTimeMillis();
        markDirtyAndPersist();
        return true;
    }

    /**
     * Update name for an existing device
     *
     * @param address MAC address of the device
     * @param name    New device name
     * @return true if device was found and updated, false otherwise
     */
    public boolean updateName(@NonNull String address, @Nullable String name) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        if (deviceInfo == null) {
            return false;
        }
        deviceInfo.name = name;
        deviceInfo.updateTime = System.currentTimeMillis();
        markDirtyAndPersist();
        return true;
    }

    /**
     * Get a device by MAC address
     *
     * @param address MAC address of the device
     * @return CdmBleDevice if found, null otherwise
     */
    @Nullable
    public CdmBleDevice getDevice(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        // A new CdmBleDevice is built on each call, so callers cannot change the cache through the
        // result.
        return deviceInfo != null ? deviceInfo.toCdmBleDevice() : null;
    }

    /**
     * Get device type by MAC address
     *
     * @param address MAC address of the device
     * @return CdmBleDeviceType (defaults to BLE if not found)
     */
    @NonNull
    public CdmBleDeviceType getDeviceType(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        // Both an unknown address and an entry with no stored type fall back to BLE, so callers
        // cannot tell these cases apart from a real BLE entry.
        if (deviceInfo != null && deviceInfo.deviceType != null) {
            return CdmBleDeviceType.fromString(deviceInfo.deviceType);
        }
        return CdmBleDeviceType.BLE; // Default to BLE
    }

    /**
     * Get device RSSI by MAC address
     *
     * @param address MAC address of the device
     * @return RSSI in dBm, or 0 if device not found
     */
    public int getRssi(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        // A stored RSSI of 0 cannot be told apart from a missing device. Use hasDevice when that
        // matters.
        return deviceInfo != null ? deviceInfo.rssi : 0;
    }

    /**
     * Get device name by MAC address
     *
     * @param address MAC address of the device
     * @return Device name, or null if not found
     */
    @Nullable
    public String getName(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        DeviceInfo deviceInfo = cache.get(normalizedAddress);
        // Names that were empty on disk are loaded as null, so null also means a device with no
        // name.
        return deviceInfo != null ? deviceInfo.name : null;
    }

    /**
     * Check if a device exists in storage
     *
     * @param address MAC address to check
     * @return true if device exists, false otherwise
     */
    public boolean hasDevice(@NonNull String address) {
        ensureCacheInitialized();
        String normalizedAddress = normalizeAddress(address);
        return cache.containsKey(normalizedAddress);
    }

    /**
     * Get all associated devices
     *
     * @return List of all CdmBleDevice instances
     */
    @NonNull
    public List<CdmBleDevice> getAllDevices() {
        ensureCacheInitialized();
        // The list is a snapshot in the map's iteration order, which is unspecified. Later changes
        // to storage do not show up in it.
        List<CdmBleDevice> devices = new ArrayList<>();
        for (DeviceInfo deviceInfo : cache.values()) {
            devices.add(deviceInfo.toCdmBleDevice());
        }
        return Collections.unmodifiableList(devices);
    }

    /**
     * Clear all devices from storage
     */
    public void clearAll() {
        // No initial load is needed here. Setting the flag after clearing stops a later call from
        // reloading the key that is removed next. The dirty flag is left unchanged.
        synchronized (persistLock) {
            cache.clear();
            cacheInitialized.set(true);
            mmkvManager.remove(KEY_DEVICES);
        }
        L.i(TAG, "All devices cleared");
    }

    /**
     * Get the count of devices in storage
     *
     * @return Number of devices
     */
    public int getDeviceCount() {
        ensureCacheInitialized();
        return cache.size();
    }

    /**
     * Force reload data from disk
     */
    public void refresh() {
        // Running loadFromDisk again under the lock discards the current map contents.
        synchronized (persistLock) {
            loadFromDisk();
            cacheInitialized.set(true);
        }
    }

    /**
     * Flush pending changes to disk immediately
     */
    public void flush() {
        // Forcing the flag makes persistToDisk write the current map even when no change is
        // pending.
        dirty.set(true);
        persistToDisk();
    }

    /**
     * Internal class to store device information
     */
    private static class DeviceInfo {
        /**
         * The address is also the map key. It holds the normalized form for saved entries and the
         * upper-cased stored text for loaded ones.
         */
        String address;
        /**
         * The type is kept as an enum name string and only turned back into CdmBleDeviceType when
         * it is read.
         */
        String deviceType;
        String name;
        int rssi;
        long updateTime;

        DeviceInfo(String address, String deviceType, String name, int rssi, long updateTime) {
            this.address = address;
            this.deviceType = deviceType;
            this.name = name;
            this.rssi = rssi;
            this.updateTime = updateTime;
        }

        /**
         * Returns null to mean that the element is skipped. This happens when the address is
         * missing, when getString throws, or when the address is empty.
         */
        @Nullable
        static DeviceInfo fromJson(JSONObject json) {
            try {
                String address = json.getString("address");
                if (address == null || address.isEmpty()) {
                    return null;
                }
                // Fields other than the address are optional. Defaults are BLE for the type, 0 for
                // RSSI, and the load time for updateTime.
                String deviceType = json.optString("deviceType", CdmBleDeviceType.BLE.name());
                String name = json.optString("name", "");
                // toJson writes a null name as "", and this turns it back to null, so a missing
                // name survives the round trip.
                if (name.isEmpty()) {
                    name = null; // Store null for empty names
                }
                int rssi = json.optInt("rssi", 0);
                long updateTime = json.optLong("updateTime", System.currentTimeMillis());
                // The address is upper-cased but not passed through normalizeAddress, so the key
                // is whatever the stored text becomes in upper case.
                return new DeviceInfo(
                        address.toUpperCase(),
                        deviceType,
                        name,
                        rssi,
                        updateTime
                );
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * The field names must match the ones fromJson reads. A null type is written as BLE so
         * that reloading gives the same result as getDeviceType.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("address", address);
            json.put("deviceType", deviceType != null ? deviceType : CdmBleDeviceType.BLE.name());
            json.put("name", name != null ? name : "");
            json.put("rssi", rssi);
            json.put("updateTime", updateTime);
            return json;
        }

        /**
         * Every device built from storage is marked associated, because this storage only holds
         * associated devices. updateTime is not passed on to the device.
         */
        CdmBleDevice toCdmBleDevice() {
            return new CdmBleDevice.Builder()
                    .setDeviceType(CdmBleDeviceType.fromString(deviceType))
                    .setName(name)
                    .setAddress(address)
                    .setRssi(rssi)
                    .setAssociated(true)
                    .build();
        }
    }
}
