/*
 * The oppo push channel service, which the oppo push SDK's module registers: w2 tells whether
 * this phone can take oppo push.
 */
package com.calverex.smart.push.api;

import unnamed.ServiceHandle;

public abstract class OppoService extends ServiceHandle {
    public abstract boolean w2();
}
