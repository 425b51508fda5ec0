/*
 * Abstract service with four network-diagnosis operations and no behaviour of its own: three take
 * a non-null Context, and two are tied to one device identifier, including a boolean support
 * check.
 */
package com.calverex.smart.netdiagnosis.api;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import unnamed.ServiceHandle;

@Keep
public abstract class NetDiagnosisService extends ServiceHandle {

    public abstract void gotoNetDiagnosis(@NonNull Context context);

    public abstract void gotoPanelNetDiagnosis(@NonNull Context context, String deviceId);

    public abstract void showNetDiagnosisDialog(@NonNull Context context);

    public abstract boolean isSupportDeviceNetworkCheck(String deviceId);

}
