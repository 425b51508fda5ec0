/*
 * Subclasses of ServiceHandle must implement one operation mapping a non-null float array to a
 * float array.
 */
package com.calverex.smart.health.bcm.api;

import androidx.annotation.NonNull;

import unnamed.ServiceHandle;

public abstract class HealthBCMService extends ServiceHandle {

    public abstract float[] transformValues(@NonNull float [] src);
}
