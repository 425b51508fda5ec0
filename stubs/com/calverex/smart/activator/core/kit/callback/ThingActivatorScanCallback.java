/*
 * Stand-in for the pairing SDK's listener of a device search's results. Nothing in the tree calls
 * or implements it; it types the scan contract IThingActivatorScanDevice.
 */
package com.calverex.smart.activator.core.kit.callback;

public interface ThingActivatorScanCallback {
}
