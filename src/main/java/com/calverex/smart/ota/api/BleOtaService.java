/*
 * Declares one abstract lookup from a Context and device id to an untyped Object.
 */
package com.calverex.smart.ota.api;

import android.content.Context;

import unnamed.ServiceHandle;

public abstract class BleOtaService extends ServiceHandle {
    public abstract Object queryOtaInfo(Context context, String deviceId);
}
