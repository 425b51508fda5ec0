/*
 * Stand-in for the network SDK's native security library (a JNI library that can't be loaded
 * here): the native command gives no reply.
 */
package com.calverex.sdk.network;

import android.content.Context;

public final class ThingNetworkSecurity {
    private ThingNetworkSecurity() {
    }

    /** Runs a native security command on data; without the native library there is no reply. */
    public static Object doCommandNative(Context context, int command, byte[] data, byte[] extra, String key) {
        return null;
    }
}
