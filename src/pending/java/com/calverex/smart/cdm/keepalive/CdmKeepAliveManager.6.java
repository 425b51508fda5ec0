package com.calverex.smart.cdm.keepalive;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.List;
import unnamed.AssociationStatus;
import unnamed.AssociationStrategy;
import unnamed.CdmDeviceIdMapper;

/*
 * Manages keep-alive and association state for CDM devices.
 */
final class CdmKeepAliveManager {

    private static final String TAG = "ThingCdmKeepAlive";

    /**
     * Two-way store between device ids and integer ids: getDevIdById reads it by integer id, and
     * the stop path reads it by devId for logging.
     */
    @NonNull
    private final CdmDeviceIdMapper associationStore;
    /**
     * Guards the per-device state fields written in finishAssociation, so that token, MAC and the
     * three flags change together.
     */
    @NonNull
    private final Object lock = new Object();

    /**
     * Builds an entry from the bean, which may be null, and reports whether it forms a valid
     * request; the home scan calls this before it reads the association state.
     */
    boolean canAssociate(@Nullable DeviceBean deviceBean) {
        return isValidRequest(createEntry(deviceBean));
    }

    @NonNull
    AssociationStatus getAssociationState(@Nullable DeviceBean deviceBean) {
        // Uses the same entry-building step as canAssociate, so both judge the device from the
        // same data.
        AssociationStatus deviceAssociationState =
                inspectDevice(createEntry(deviceBean));
        return deviceAssociationState;
    }

    @Nullable
    String getDevIdById(final int id) {
        // Reverse lookup in the store; callers must handle a null result.
        return associationStore.getDevId(id);
    }

    @Nullable
    private byte[] getMacBytes(@Nullable DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        byte[] mac = CdmDeviceIdMapper.parseMac(deviceBean.getMac());
        if (mac == null || mac.length != 6) {
            return null;
        }
        return mac;
    }

    @NonNull
    List<String> getUnassociatedDeviceIds(long homeId) {
        List<String> unassociatedDevIds = new ArrayList<>();
        // Zero and negative home ids are rejected before the SDK is queried.
        if (homeId <= 0L) {
            L.i(TAG, "hasUnassociatedSupportedDeviceInHome result: invalid homeId=" + homeId + ", unassociatedDevIds=" + unassociatedDevIds);
            return unassociatedDevIds;
        }

        HomeBean homeBean = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        if (homeBean == null || homeBean.getDeviceList() == null || homeBean.getDeviceList().isEmpty()) {
            L.i(TAG, "hasUnassociatedSupportedDeviceInHome result: no devices in home, homeId=" + homeId + ", unassociatedDevIds=" + unassociatedDevIds);
            return unassociatedDevIds;
        }

        // Cheap checks come first (missing id, not BLE, not locally online, cannot associate);
        // only devices that pass all of them have their association state read.
        for (DeviceBean bean : homeBean.getDeviceList()) {
            if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
                continue;
            }
            if (!isBleDevice(bean)) {
                continue;
            }
            if (!ThingHomeSdk.getBleManager().isBleLocalOnline(bean.devId)) {
                continue;
            }
            if (!canAssociate(bean)) {
                continue;
            }
            AssociationStatus state = getAssociationState(bean);
            // Only these two states count as unassociated; every other state leaves the device out
            // of the list.
            if (state == AssociationStatus.NOT_ASSOCIATED || state == AssociationStatus.ASSOCIATION_REVOKED) {
                unassociatedDevIds.add(bean.getDevId());
            }
        }

        // An empty result is not logged here, to keep the log quiet on routine scans.
        if (!unassociatedDevIds.isEmpty()) {
            L.i(TAG, "hasUnassociatedSupportedDeviceInHome result, homeId=" + homeId + ", unassociatedDevIds=" + unassociatedDevIds);
        }
        return unassociatedDevIds;
    }

    private void finishAssociation(@NonNull String devId,
                                   @NonNull PendingAssociation pending,
                                   boolean associated,
                                   boolean revoked) {
        // The state record is created if absent, and all of its fields are set inside one lock.
        synchronized (lock) {
            AssociationState state = getOrCreateDeviceState(devId);
            state.token = pending.token;
            saveDeviceMac(devId, pending.token);
            state.cancelled = false;
            state.associated = associated;
            // A device cannot be both associated and revoked: associated=true with revoked=true
            // stores revoked=false.
            state.revoked = revoked && !associated;
            // A failed association releases the device's entry, while a successful one keeps it.
            if (!associated) {
                releaseEntry(state);
            }
        }
        L.i(TAG, "finishAssociation, devId=" + devId + ", associated=" + associated + ", revoked=" + revoked + ", needTempManager=" + pending.needTempManager);
        // The temporary manager is released outside the lock; a failure is only logged, so the
        // state recorded above stays in place.
        if (pending.needTempManager) {
            try {
                pending.tempManager.release();
            } catch (Exception e) {
                L.e(TAG, "finishAssociation tempManager release failed, devId=" + devId, e);
            }
        }
    }

    /**
     * Mirrors the temporary-manager cleanup in finishAssociation, but changes no device state.
     */
    private void finishMfdAssociation(boolean needTempManager, @NonNull CdmBleManager tempManager) {
        if (!needTempManager) {
            return;
        }
        try {
            tempManager.release();
        } catch (Exception e) {
            L.e(TAG, "finishMfdAssociation tempManager release failed", e);
        }
    }

    @NonNull
    private Context getAppContext() {
        return ThingSdk.getApplication().getApplicationContext();
    }

    @RequiresApi
    private void stopByManufacturerData(@NonNull String devId,
                                        @NonNull AssociationStrategy strategy,
                                        @NonNull ThingCdmActionCallback callback) {
        L.i(TAG, "doStopKeepConnectionByManufacturerData, devId=" + devId + ", id=" + associationStore.getId(devId) + ", strategy=" + strategy);
        if (strategy == AssociationStrategy.CDM_MFD_SCAN) {
            unregisterBleKeepAlive(devId);
            callback.onSuccess();
            return;
        }
        callback.onError("UNAVAILABLE", "Unsupported strategy: " + strategy);
    }
}
