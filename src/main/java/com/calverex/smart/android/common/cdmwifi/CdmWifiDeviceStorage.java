/*
 * Keeps CdmWifiDevice records in memory, keyed by normalized BSSID, and mirrors them into MMKV as
 * one JSON array string plus a version number. The first accessor call loads that string into the
 * map. Every successful save, update or remove changes the map and then rewrites the whole array.
 * The dirty flag and persistLock make concurrent writers take turns, so each write reflects the
 * map at the time it runs. clearAll and refresh reset the cache state directly instead of going
 * through the dirty flag.
 */
package com.calverex.smart.android.common.cdmwifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiDevice;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * CDM WiFi 设备存储类（本地持久化存储）
 * <p>
 * 负责将已关联的 CDM WiFi 设备数据持久化存储到本地，
 * 使用 {@link MMKVManager} 进行 key-value 存储。
 * <p>
 * 存储内容包括：
 * <ul>
 *   <li>已关联设备的 BSSID (MAC地址)</li>
 *   <li>设备 SSID</li>
 *   <li>更新时间戳</li>
 * </ul>
 *
 */
public class CdmWifiDeviceStorage {

    private static final String TAG = "CdmWifiDeviceStorage";

    /**
     * MMKV 存储的 key 前缀
     */
    private static final String MMKV_KEY_PREFIX = "thing_cdm_wifi_";
    
    /**
     * MMKV 中存储设备列表的 key
     */
    private static final String KEY_DEVICES = "associated_devices";
    
    /**
     * MMKV 中存储数据版本号的 key
     */
    private static final String KEY_VERSION = "storage_version";
    
    /**
     * 当前数据版本号
     */
    private static final int CURRENT_VERSION = 2;


    /**
     * Every key this class writes is stored under the MMKV_KEY_PREFIX namespace passed to this
     * manager.
     */
    private final MMKVManager mmkvManager;

    /**
     * Keys are always the normalized BSSID. Entries loaded from disk use the BSSID as stored,
     * which this class's save paths had already normalized.
     */
    private final Map<String, CdmWifiDevice> cache = new ConcurrentHashMap<>();
    /**
     * Flips to true after the first load; refresh reloads without clearing it.
     */
    private final AtomicBoolean cacheInitialized = new AtomicBoolean(false);
    /**
     * Set to true before each write attempt and cleared by whichever writer wins it inside
     * persistLock.
     */
    private final AtomicBoolean dirty = new AtomicBoolean(false);
    private final Object persistLock = new Object();

    /**
     * Construction fails fast with IllegalStateException when the SDK has no Application, because
     * MMKVManager needs one.
     */
    public CdmWifiDeviceStorage() {
        Application application = ThingSmartSdk.getApplication();
        if (application == null) {
            throw new IllegalStateException("ThingSmartSdk is not initialized. Please call ThingSmartSdk.init() before using CdmWifiDeviceStorage.");
        }
        mmkvManager = new MMKVManager(application, MMKV_KEY_PREFIX, false);
    }

    private void ensureCacheInitialized() {
        // The lock lets exactly one caller per cycle run loadFromDisk. The flag is raised
        // only after the load finishes.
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
     * 从磁盘加载所有数据到缓存
     */
    private void loadFromDisk() {
        // Loading into a separate map and then dropping stale keys means a refresh drops entries
        // that are no longer on disk, while readers never see the map emptied.
        Map<String, CdmWifiDevice> loaded = new HashMap<>();
        
        String jsonString = mmkvManager.getString(KEY_DEVICES, null);
        // A missing or empty stored string leaves the cache empty rather than failing.
        if (jsonString == null || jsonString.isEmpty()) {
            cache.clear();
            return;
        }
        
        try {
            JSONArray devicesArray = new JSONArray(jsonString);
            for (int i = 0; i < devicesArray.length(); i++) {
                // Records that fromJson returns as null are skipped, so one bad entry does not
                // drop the rest.
                CdmWifiDevice device = CdmWifiDevice.fromJson(devicesArray.getJSONObject(i));
                if (device != null) {
                    loaded.put(device.getBssid(), device);
                }
            }
        } catch (JSONException e) {
            // If parsing throws partway through, the entries already read stay in the cache and
            // the remaining ones are lost.
            L.e(TAG, "Failed to parse device data", e);
        }
        cache.keySet().retainAll(loaded.keySet());
        cache.putAll(loaded);
    }

    /**
     * 标记数据为脏并触发持久化
     */
    private void markDirtyAndPersist() {
        // Raising the flag first is what lets persistToDisk get past its early return.
        dirty.set(true);
        persistToDisk();
    }
    
    /**
     * 归一化 BSSID（去除首尾空白并转大写）
     */
    @NonNull
    private String normalizeBssid(@NonNull String bssid) {
        // For example, " aa:bb:cc:dd:ee:ff " becomes "AA:BB:CC:DD:EE:FF". Locale.ROOT keeps the
        // case mapping the same on every device locale.
        return bssid.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * 持久化缓存到磁盘（仅当 dirty 标记为 true 时执行）
     */
    private void persistToDisk() {
        // Quick check without the lock, so callers skip synchronizing when nothing is pending.
        if (!dirty.get()) {
            return;
        }
        synchronized (persistLock) {
            // Second check under the lock: a thread that waited here may find that an earlier
            // holder already wrote the current map and cleared the flag.
            if (!dirty.compareAndSet(true, false)) {
                return;
            }
            try {
                JSONArray devicesArray = new JSONArray();
                for (CdmWifiDevice device : cache.values()) {
                    devicesArray.put(device.toJson());
                }
                
                // The full device list is rewritten on every change, not just the entry that
                // changed.
                mmkvManager.putString(KEY_DEVICES, devicesArray.toString());
                // 保存版本号
                mmkvManager.putInt(KEY_VERSION, CURRENT_VERSION);
            } catch (JSONException e) {
                L.e(TAG, "Failed to save device data", e);
                dirty.set(true); // 重新标记为脏，下次重试
            }
        }
    }

    /**
     * 删除指定 BSSID 的关联数据
     */
    public boolean removeDevice(@NonNull String bssid) {
        ensureCacheInitialized();
        String normalizedBssid = normalizeBssid(bssid);
        // The lookup uses the normalized key, so "aa:bb…" removes an entry saved as "AA:BB…".
        CdmWifiDevice removed = cache.remove(normalizedBssid);
        if (removed == null) {
            return false;
        }
        // Only a removal that actually happened triggers a disk write.
        markDirtyAndPersist();
        L.i(TAG, "Device removed: " + normalizedBssid);
        return true;
    }

    /**
     * 获取指定 BSSID 的关联数据
     */
    @Nullable
    public CdmWifiDevice getDevice(@NonNull String bssid) {
        ensureCacheInitialized();
        return cache.get(normalizeBssid(bssid));
    }

    /**
     * 获取所有已存储的设备数据
     */
    @NonNull
    public List<CdmWifiDevice> getAllDevices() {
        ensureCacheInitialized();
        // Returns a read-only snapshot; later changes to the storage do not show up in it.
        return Collections.unmodifiableList(new ArrayList<>(cache.values()));
    }

    /**
     * 检查指定 BSSID 是否存在关联数据
     */
    public boolean hasDevice(@NonNull String bssid) {
        ensureCacheInitialized();
        return cache.containsKey(normalizeBssid(bssid));
    }

    /**
     * 获取关联设备数量
     */
    public int getDeviceCount() {
        ensureCacheInitialized();
        return cache.size();
    }

    /**
     * 清空所有已存储的设备数据
     */
    public void clearAll() {
        // No disk load happens here. Marking the cache initialized stops a later accessor from
        // reloading anything.
        synchronized (persistLock) {
            cache.clear();
            cacheInitialized.set(true);
            // Only the device list key is removed; the stored version number remains.
            mmkvManager.remove(KEY_DEVICES);
        }
        L.i(TAG, "All devices cleared");
    }

    /**
     * 获取设备的 WiFi 安全类型
     */
    @NonNull
    public CdmWifiSecurityType getSecurityType(@NonNull String bssid) {
        CdmWifiDevice device = getDevice(bssid);
        // An unknown BSSID reports OPEN, the same as a stored open network.
        return device != null ? device.getSecurityType() : CdmWifiSecurityType.OPEN;
    }

    /**
     * 保存设备数据（接收 CdmWifiDevice 对象）
     * 保存时会归一化 BSSID 并刷新更新时间
     *
     * @param device 要保存的设备对象
     */
    public void saveDevice(@NonNull CdmWifiDevice device) {
        ensureCacheInitialized();
        String normalizedBssid = normalizeBssid(device.getBssid());
        
        // The copy keeps the caller's other fields but swaps in the normalized BSSID and the
        // current time. The caller's object is not stored as-is.
        CdmWifiDevice deviceToSave = device.copy()
                .setBssid(normalizedBssid)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        
        // Any existing record for the same normalized BSSID is replaced.
        cache.put(normalizedBssid, deviceToSave);
        markDirtyAndPersist();
        L.i(TAG, "Device saved: " + deviceToSave);
    }

    /**
     * 保存设备数据
     * 
     * @param bssid         设备 WiFi BSSID（MAC地址）
     * @param ssid          设备 SSID（可选）
     * @param securityType  WiFi 安全类型
     * @param frequency     WiFi 频率
     */
    public void saveDevice(@NonNull String bssid, @Nullable String ssid, @NonNull CdmWifiSecurityType securityType, int frequency) {
        ensureCacheInitialized();
        String normalizedBssid = normalizeBssid(bssid);
        // A new record is built from the arguments alone, so nothing from a previous entry for
        // this BSSID is kept.
        CdmWifiDevice device = new CdmWifiDevice.Builder()
                .setBssid(normalizedBssid)
                .setSsid(ssid)
                .setSecurityType(securityType)
                .setFrequency(frequency)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        cache.put(normalizedBssid, device);
        markDirtyAndPersist();
        L.i(TAG, "Device saved: BSSID=" + normalizedBssid 
                + ", SSID=" + ssid + ", Security=" + securityType);
    }

    /**
     * 更新设备的安全类型
     */
    public boolean updateSecurityType(@NonNull String bssid, @NonNull CdmWifiSecurityType securityType) {
        ensureCacheInitialized();
        String normalizedBssid = normalizeBssid(bssid);
        CdmWifiDevice existing = cache.get(normalizedBssid);
        // For an unknown BSSID this returns false, and nothing is written.
        if (existing == null) {
            return false;
        }
        CdmWifiDevice updated = existing.copy()
                .setSecurityType(securityType)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        cache.put(normalizedBssid, updated);
        markDirtyAndPersist();
        return true;
    }

    /**
     * 刷新缓存：重新从磁盘加载数据到内存
     */
    public void refresh() {
        // Reloading under the lock replaces the map with the disk contents without emptying it
        // first, so readers keep seeing the current entries meanwhile.
        synchronized (persistLock) {
            loadFromDisk();
            cacheInitialized.set(true);
        }
    }

    /**
     * 强制将内存数据持久化到磁盘
     * <p>
     * 通常情况下不需要调用此方法，数据会在每次修改后自动持久化。
     */
    public void flush() {
        // Unlike persistToDisk, this writes even when nothing is pending. If the write fails,
        // dirty stays true.
        dirty.set(true);
        synchronized (persistLock) {
            try {
                JSONArray devicesArray = new JSONArray();
                for (CdmWifiDevice device : cache.values()) {
                    devicesArray.put(device.toJson());
                }
                mmkvManager.putString(KEY_DEVICES, devicesArray.toString());
                mmkvManager.putInt(KEY_VERSION, CURRENT_VERSION);
                dirty.set(false);
            } catch (JSONException e) {
                L.e(TAG, "Force flush failed", e);
            }
        }
    }

    /**
     * 获取指定设备的频率
     *
     * @param bssid 目标路由器的 BSSID
     * @return 设备的频率，未找到设备时返回 0
     */
    public int getFrequency(@NonNull String bssid) {
        CdmWifiDevice device = getDevice(bssid);
        // Returns 0 when no device is stored for the BSSID.
        return device != null ? device.getFrequency() : 0;
    }

    /**
     * 更新设备的 SSID
     */
    public boolean updateSsid(@NonNull String bssid, @Nullable String ssid) {
        ensureCacheInitialized();
        String normalizedBssid = normalizeBssid(bssid);
        CdmWifiDevice existing = cache.get(normalizedBssid);
        if (existing == null) {
            return false;
        }
        // Only the SSID and the timestamp change; all other fields are copied from the existing
        // record.
        CdmWifiDevice updated = existing.copy()
                .setSsid(ssid)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        cache.put(normalizedBssid, updated);
        markDirtyAndPersist();
        return true;
    }

    /**
     * 获取指定 BSSID 对应的 SSID
     */
    @Nullable
    public String getSsid(@NonNull String bssid) {
        CdmWifiDevice device = getDevice(bssid);
        // Returns null both for an unknown BSSID and for a stored device with no SSID.
        return device != null ? device.getSsid() : null;
    }
}
