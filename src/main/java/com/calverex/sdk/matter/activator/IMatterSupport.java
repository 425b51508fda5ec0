/*
 * The Matter support side of the pairing entry (commissioning handed over from another
 * ecosystem); the activator hands it out with getMatterSupport.
 */
package com.calverex.sdk.matter.activator;

public interface IMatterSupport {
    void reportError(String reason);
}
