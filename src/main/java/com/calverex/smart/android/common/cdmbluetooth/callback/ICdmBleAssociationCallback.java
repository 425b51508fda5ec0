/*
 * Answers of one CdmBleManager.requestAssociation call: the system's chooser to launch, the
 * association it created, or why it failed. Adapter lets a caller override only what it needs;
 * its error-kind failure falls back to the message-only one.
 */
package com.calverex.smart.android.common.cdmbluetooth.callback;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;

public interface ICdmBleAssociationCallback {
    /** The system found the device; the caller launches this chooser from an activity. */
    void onAssociationPending(@NonNull IntentSender intentSender);

    void onAssociationCreated(@NonNull CdmBleDevice device);

    void onFailure(@NonNull CdmBleError error, @NonNull String message);

    /** Failure without an error kind. */
    @Deprecated
    void onFailure(@NonNull String message);

    class Adapter implements ICdmBleAssociationCallback {
        @Override
        public void onAssociationPending(@NonNull IntentSender intentSender) {
        }

        @Override
        public void onAssociationCreated(@NonNull CdmBleDevice device) {
        }

        @Override
        public void onFailure(@NonNull CdmBleError error, @NonNull String message) {
            onFailure(message);
        }

        @Override
        public void onFailure(@NonNull String message) {
        }
    }
}
