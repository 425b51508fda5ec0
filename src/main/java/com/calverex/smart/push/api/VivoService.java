/*
 * The vivo push channel service, which the vivo push SDK's module registers: w2 tells whether
 * this phone can take vivo push.
 */
package com.calverex.smart.push.api;

import unnamed.ServiceHandle;

public abstract class VivoService extends ServiceHandle {
    public abstract boolean w2();
}
