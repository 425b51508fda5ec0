/*
 * Stand-in for Huawei AppGallery Connect's SDK instance (served by no registry here): initialize
 * keeps the application context for the one instance.
 */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
    private static volatile AGConnectInstance instance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null && context != null) {
            instance = new AGConnectInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
