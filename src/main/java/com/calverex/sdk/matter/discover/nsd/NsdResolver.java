/*
 * Resolves one DNS-SD service instance (a Matter operational name under "_matter._tcp.") through
 * the system's NsdManager and hands the outcome, with the caller's two handles, to its callback.
 * A resolve that the system refuses at once counts as a failure with code -1.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.matterlib.ResolveCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

public final class NsdResolver {
    private static final String TAG = "matter NsdResolver";
    private static final NsdResolver INSTANCE = new NsdResolver();

    private NsdResolver() {
    }

    public static NsdResolver getInstance() {
        return INSTANCE;
    }

    public void resolve(String instanceName, String serviceType, long callbackHandle, long contextHandle,
                        ResolveCallback callback) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(instanceName);
        serviceInfo.setServiceType(serviceType);
        try {
            NsdManager nsdManager = (NsdManager) ThingBaseSdk.getApplication().getSystemService(Context.NSD_SERVICE);
            nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    callback.onResolveFailed(instanceName, serviceType, errorCode, callbackHandle, contextHandle);
                }

                @Override
                public void onServiceResolved(NsdServiceInfo info) {
                    callback.onServiceResolved(info, callbackHandle, contextHandle);
                }
            });
        } catch (RuntimeException e) {
            L.e(TAG, "resolve " + instanceName + " failed: " + e);
            callback.onResolveFailed(instanceName, serviceType, -1, callbackHandle, contextHandle);
        }
    }
}
