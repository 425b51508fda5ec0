/*
 * The event that the app's event bus carries when the network comes or goes.
 */
package com.calverex.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    /** True when the network is reachable. */
    public boolean isAvailable() {
        return available;
    }
}
