/*
 * Abstract ServiceHandle subtype that requires subclasses to implement a single prepareSupport
 * method.
 */
package com.calverex.matter.support.api;

import unnamed.ServiceHandle;

public abstract class MatterSupportService extends ServiceHandle {
    public abstract void prepareSupport();
}
