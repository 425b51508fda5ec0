/*
 * Abstract service contract for network errors: given a Context and an error code, it decides
 * handling, retryability and the message text.
 */
package com.calverex.smart.network.error.api;

import android.content.Context;

import unnamed.ServiceHandle;

public abstract class AbsNetworkErrorHandlerService extends ServiceHandle {
    public abstract boolean handleNetworkError(Context context, String errorCode, String message);

    public abstract boolean isRetryableError(Context context, String errorCode);

    public abstract String getErrorMessage(Context context, String errorCode);
}
