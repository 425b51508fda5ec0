/*
 * Immutable outcome of a Bluetooth LE operation, holding a status, an optional error, an optional
 * device address, a message and a flag for whether state changed. Instances come only from the
 * static factories, and each factory fixes the status and error pattern for one kind of outcome.
 * Callers then classify a result through the is-methods instead of comparing statuses themselves.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public final class CdmBleOperationResult {
    @NonNull
    private final CdmBleOperationStatus status;
    @Nullable
    private final CdmBleError error;
    @Nullable
    private final String address;
    @NonNull
    private final String message;
    private final boolean stateChanged;

    /**
     * The constructor is private, so only the factories create instances, and only success can set
     * stateChanged to true.
     */
    private CdmBleOperationResult(@NonNull CdmBleOperationStatus status, @Nullable CdmBleError error, @Nullable String address, @NonNull String message, boolean stateChanged) {
        this.status = status;
        this.error = error;
        this.address = address;
        this.message = message;
        this.stateChanged = stateChanged;
    }

    @NonNull
    public static CdmBleOperationResult success(@Nullable String address, @NonNull String message, boolean stateChanged) {
        return new CdmBleOperationResult(CdmBleOperationStatus.SUCCESS, null, address, message, stateChanged);
    }

    @NonNull
    public static CdmBleOperationResult noOpAlreadyOwned(@Nullable String address, @NonNull String message) {
        return new CdmBleOperationResult(CdmBleOperationStatus.NO_OP_ALREADY_OWNED, null, address, message, false);
    }

    @NonNull
    public static CdmBleOperationResult noOpNotOwned(@Nullable String address, @NonNull CdmBleError error, @NonNull String message) {
        return new CdmBleOperationResult(CdmBleOperationStatus.NO_OP_NOT_OWNED, error, address, message, false);
    }

    @NonNull
    public static CdmBleOperationResult failure(@NonNull CdmBleOperationStatus status, @Nullable CdmBleError error, @Nullable String address, @NonNull String message) {
        return new CdmBleOperationResult(status, error, address, message, false);
    }

    @NonNull
    public CdmBleOperationStatus getStatus() {
        return status;
    }

    @Nullable
    public CdmBleError getError() {
        return error;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    /**
     * Both no-op statuses count as success, so noOpNotOwned(addr, err, msg).isSuccess() is true
     * even though getError() is non-null.
     */
    public boolean isSuccess() {
        return status == CdmBleOperationStatus.SUCCESS
                || status == CdmBleOperationStatus.NO_OP_ALREADY_OWNED
                || status == CdmBleOperationStatus.NO_OP_NOT_OWNED;
    }

    public boolean isRevoked() {
        return status == CdmBleOperationStatus.REVOKED;
    }

    public boolean isUnsupported() {
        return status == CdmBleOperationStatus.UNSUPPORTED;
    }

    @Override
    @NonNull
    public String toString() {
        // A null address prints inside quotes as 'null', because string concatenation turns null
        // into the text null.
        return "CdmBleOperationResult{" +
                "status=" + status +
                ", error=" + error +
                ", address='" + address + '\'' +
                ", message='" + message + '\'' +
                ", stateChanged=" + stateChanged +
                '}';
    }
}
