/*
 * Answer of one CDM keep-alive action (associate, start or stop keeping the connection): success,
 * or an error code such as UNAVAILABLE, UNSUPPORTED, INVALID_DEVICE, CANCELLED,
 * ASSOCIATION_REVOKED or DEVICE_NOT_ASSOCIATED with a message.
 */
package com.calverex.smart.cdm.keepalive.api;

import androidx.annotation.NonNull;

public interface ThingCdmActionCallback {
    void onSuccess();

    void onError(@NonNull String code, @NonNull String message);
}
