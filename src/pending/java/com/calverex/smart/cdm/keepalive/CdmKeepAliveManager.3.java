/*
 * Tracks companion-device (CDM) associations of BLE devices so they can be kept alive. Device
 * records are built from a devId by looking up the SDK's DeviceBean and normalizing its MAC.
 * Status resolution reads the per-device strategy and association id from associationStore, asks
 * cdmBleManager about system associations, and updates flags on the given entry as it goes.
 * deviceMacCache is shared between calls: an observing entry stores its MAC there, and a later
 * lost association for that same devId is reported as revoked.
 */
package com.calverex.smart.cdm.keepalive;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStatus;
import unnamed.AssociationStrategy;
import unnamed.CdmAssociationStore;
import unnamed.CdmModeResolver;

/**
 * BLE 设备的 CDM 关联保活管理器.
 */
final class CdmKeepAliveManager {

    private static final String TAG = "ThingCdmKeepAlive";

    @NonNull
    private final CdmBleManager cdmBleManager;
    /** 按 devId 记录关联策略与 MFD associationId. */
    @NonNull
    private final CdmAssociationStore associationStore;

    /** 已进入观察状态的 MAC -> devId. */
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache
            = new ConcurrentHashMap<String, String>();

    /** 将 DeviceBean 的 MAC 规范化为 "AA:BB:CC:DD:EE:FF", 不合法时返回 null. */
    @Nullable
    private String formatMacAddress(@Nullable DeviceBean device) {
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            return null;
        }
        // Strips whitespace and ':', '-' and '.' separators, so "aa-bb-cc-dd-ee-ff" and
        // "AABB.CCDD.EEFF" both become 12 bare characters.
        String mac = device.getMac().trim()
                .replaceAll("\\s+", "")
                .replace(":", "")
                .replace("-", "")
                .replace(".", "");
        // Rejects anything that is not exactly 12 hex digits, such as 11 digits or a 'G'.
        if (mac.length() != 12 || !mac.matches("[0-9A-Fa-f]{12}")) {
            return null;
        }
        mac = mac.toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder(17);
        // Joins character pairs with colons, so "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". That
        // is 17 characters, which matches the builder's capacity.
        for (int i = 0; i < mac.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(mac, i, i + 2);
        }
        return sb.toString();
    }

    /** 从 DeviceBean 快速创建条目. */
    @Nullable
    private DeviceRecord createEntry(@Nullable DeviceBean device) {
        // Only the devId is used. The bean is fetched again from the SDK, and a null device gives
        // a null id and so a null result.
        return createEntryById(device != null ? device.getDevId() : null);
    }

    /** 从 devId 创建条目, MAC 取自 DeviceBean 并规范化. */
    @Nullable
    private DeviceRecord createEntryById(@Nullable String devId) {
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return null;
        }
        String mac = formatMacAddress(device);
        // A record is still created when the MAC is invalid; in that case mac is null.
        return new DeviceRecord(devId, device, mac);
    }

    /**
     * 解析条目当前的关联状态.
     * <p>CDM_MFD_SCAN 策略按记录的 associationId 判定, 其余按系统关联判定.</p>
     */
    @NonNull
    private AssociationStatus resolveAssociationState(@NonNull AssociationState e,
                                                      @NonNull String mac) {
        // A cancelled entry reports ASSOCIATING without touching the store, the manager or its
        // flags.
        if (e.cancelled) {
            return AssociationStatus.ASSOCIATING;
        }
        // Under the MFD strategy the recorded associationId decides the status, and a negative id
        // means none is recorded.
        if (associationStore.getAssociationStrategy(e.devId) == AssociationStrategy.CDM_MFD_SCAN) {
            int associationId = associationStore.getAssociationId(e.devId);
            if (associationId >= 0 && isAssociationIdAlive(associationId)) {
                e.released = true;
                e.done = false;
                return AssociationStatus.ASSOCIATED;
            }
            // A stale id is cleared, so the next call falls through to NOT_ASSOCIATED instead of
            // reporting revoked again.
            if (associationId >= 0) {
                L.w(TAG, "MFD associationId no longer alive, clear mapping, devId=" + e.devId
                        + ", id=" + associationId);
                associationStore.clearAssociationId(e.devId);
                e.done = true;
                e.released = false;
                return AssociationStatus.ASSOCIATION_REVOKED;
            }
            return AssociationStatus.NOT_ASSOCIATED;
        }
        if (cdmBleManager.isDeviceAssociated(mac)) {
            e.released = true;
            e.done = false;
            // Observing requires the entry to be flagged associated and CDM to be available. This
            // is the only place the MAC is added to the cache.
            if (e.associated && isCdmAvailable()) {
                deviceMacCache.put(mac, e.devId);
                return AssociationStatus.OBSERVING;
            }
            // Without CDM the entry is released but still reported ASSOCIATED.
            if (!isCdmAvailable()) {
                releaseEntry(e);
            }
            return AssociationStatus.ASSOCIATED;
        }
        // Revoked means the entry was late, released or associated before, or the cache maps this
        // MAC to the same devId; an entry that was never linked gets NOT_ASSOCIATED.
        boolean shouldRevoke = e.late || e.released || e.associated
                || TextUtils.equals(deviceMacCache.get(mac), e.devId);
        // The entry is released in both outcomes, before the result is chosen.
        releaseEntry(e);
        e.released = false;
        if (shouldRevoke) {
            e.done = true;
            return AssociationStatus.ASSOCIATION_REVOKED;
        }
        return AssociationStatus.NOT_ASSOCIATED;
    }

    /**
     * The strategy comes from CdmModeResolver, using the device and its BLE type. A null device is
     * tolerated and its fields are logged as null.
     */
    @NonNull
    private AssociationStrategy resolveStrategy(@Nullable DeviceBean device) {
        String devId = device != null ? device.getDevId() : null;
        int bleDeviceType = queryBleDeviceType(devId);
        AssociationStrategy result = CdmModeResolver.getCdmMode(device, bleDeviceType);
        String category = device != null && device.getProductBean() != null
                ? device.getProductBean().getCategory() : null;
        String categoryCode = device != null && device.getProductBean() != null
                ? device.getProductBean().getCategoryCode() : null;
        L.i(TAG, "resolveStrategy result"
                + ", devId=" + devId
                + ", pid=" + (device != null ? device.getProductId() : null)
                + ", category=" + category
                + ", categoryCode=" + categoryCode
                + ", pv=" + (device != null ? device.getPv() : null)
                + ", deviceType=" + bleDeviceType
                + ", apiLevel=" + Build.VERSION.SDK_INT
                + ", strategy=" + result);
        return result;
    }

}
