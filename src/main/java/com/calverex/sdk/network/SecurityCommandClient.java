/*
 * Keeps one process-wide client bound to the application context and passes a URL to the native
 * security command. A null native reply is turned into fixed text.
 */
package com.calverex.sdk.network;

import android.content.Context;

import com.calverex.smart.android.network.ThingSmartNetWork;

import unnamed.Tracer;

/**
 * 对 ThingNetworkSecurity.doCommandNative 的线程安全单例封装。
 */
public class SecurityCommandClient {

    public final Context context;
    /**
     * volatile, so a thread that reads a non-null reference also sees the context field the
     * constructor wrote.
     */
    public static volatile SecurityCommandClient instance;

    public SecurityCommandClient(Context context) {
        this.context = context;
    }

    public static SecurityCommandClient getInstance() {
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // The outer check skips the lock once the instance exists. The inner check stops two
        // racing threads from each constructing one.
        if (instance == null) {
            synchronized (SecurityCommandClient.class) {
                if (instance == null) {
                    instance = new SecurityCommandClient(ThingSmartNetWork.getAppContext());
                }
            }
        }
        return instance;
    }

    public String doCommand(String url) {
        // A null url throws here, and a native result that is not a String fails the cast.
        String value = (String) ThingNetworkSecurity.doCommandNative(context,
                1, url.getBytes(), null, ThingSmartNetWork.mD);
        // Callers never get null from this method: a null reply comes back as the literal text
        // shown.
        return (value == null) ? "value == null" : value;
    }
}
