/*
 * Stand-in for the pairing SDK's active manager: runs one activation request (mode, devices,
 * token, listener) until it is stopped. Members as its callers use them.
 */
package com.calverex.smart.activator.core.kit.active.inter;

import unnamed.ActiveRequestBuilder;

public interface IThingActiveManager {

    /** Starts the activation the builder describes; its listener hears each device's answer. */
    void e(ActiveRequestBuilder builder);

    /** Stops the activation: later answers are dropped. */
    void stopActive();
}
