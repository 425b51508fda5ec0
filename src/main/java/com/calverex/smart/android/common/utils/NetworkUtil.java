/*
 * Whether the device has a usable network connection now.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

import unnamed.NetworkUtils;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean networkAvailable(Context context) {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
