/*
 * Result of a common-data request: a JSON string, or a message and numeric code.
 */
package com.calverex.smart.health.common.api;

public interface CommonDataCallback {
    void onSuccess(String result);

    void onError(String message, int code);
}
