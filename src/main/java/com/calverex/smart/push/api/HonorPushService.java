/*
 * The Honor push channel service, which the Honor push SDK's module registers: x2 tells whether
 * this phone can take Honor push.
 */
package com.calverex.smart.push.api;

import android.content.Context;

import unnamed.ServiceHandle;

public abstract class HonorPushService extends ServiceHandle {
    public abstract boolean x2(Context context);
}
