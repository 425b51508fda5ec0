/*
 * Keeps thread-safe lookup tables for device keep-alive work: a string-to-string id mapping and a
 * table of pending associations, both keyed by string, next to one shared BLE manager. Each
 * pending entry holds its device id, token, manager, callback and a weak activity reference. Its
 * dispose cancels through that manager, releases it only when it was marked as temporary, and then
 * drops the activity. Separate holders track one device's association flags and pair a device with
 * an optional reason.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class CdmKeepAliveManager {

    private static final CdmKeepAliveManager INSTANCE;
    @NonNull
    private final ConcurrentMap<String, String> idMappings = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, PendingAssociation> pendingAssociations = new ConcurrentHashMap<>();
    @NonNull
    private final CdmBleManager bleManager;

    private static final class PendingAssociation {
        @NonNull private final String devId;
        @NonNull private final String token;
        @NonNull private final CdmBleManager tempManager;
        private final boolean needTempManager;
        @NonNull private final ThingCdmActionCallback callback;

        /** Cancels the pending association, releases a temporary manager if one was created, and drops the activity. */
        private void dispose(@NonNull String reason) {
            L.i("ThingCdmKeepAlive", "PendingAssociation dispose, devId=" + devId + ", reason=" + reason +
                    ", needTempManager=" + needTempManager);
            try {
                // Cancel errors are logged and swallowed, so the release and the activity clearing
                // below still run.
                tempManager.cancelPendingAssociation(reason);
            } catch (Exception e) {
                L.e("ThingCdmKeepAlive", "PendingAssociation cancel failed, devId=" + devId + ", reason=" + reason, e);
            }

            // Release runs only for managers flagged as temporary; with the flag false the manager
            // is cancelled but stays open.
            if (needTempManager) {
                try {
                    tempManager.release();
                } catch (Exception e) {
                    L.e("ThingCdmKeepAlive", "PendingAssociation release tempManager failed, devId=" + devId, e);
                }
            }
            // Clearing drops the activity even while this entry is still referenced elsewhere.
            activityRef.clear();
        }

        /**
         * Held weakly so this entry alone does not keep the activity from being garbage collected.
         */
        @NonNull private final WeakReference<Activity> activityRef;

        private PendingAssociation(@NonNull String devId,
                                   @NonNull String token,
                                   @NonNull CdmBleManager tempManager,
                                   boolean needTempManager,
                                   @NonNull ThingCdmActionCallback callback,
                                   @NonNull WeakReference<Activity> activityRef) {
            this.devId = devId;
            this.token = token;
            this.tempManager = tempManager;
            this.needTempManager = needTempManager;
            this.callback = callback;
            this.activityRef = activityRef;
        }
    }

    /**
     * Mutable flags and an optional reason for one device's association; nothing here synchronizes
     * them.
     */
    private static final class AssociationState {
        @NonNull private final String devId;
        @Nullable private String reason;
        private boolean associated;
        private boolean cancelled;
        private boolean released;
        private boolean done;

        private AssociationState(@NonNull String devId) {
            this.devId = devId;
        }
    }

    /**
     * Immutable pairing of a device id with its bean and a reason that may be null.
     */
    private static final class DeviceRecord {
        @NonNull private final String devId;
        @NonNull private final DeviceBean device;
        @Nullable private final String reason;

        private DeviceRecord(@NonNull String devId, @NonNull DeviceBean device, @Nullable String reason) {
            this.devId = devId;
            this.device = device;
            this.reason = reason;
        }
    }
}
