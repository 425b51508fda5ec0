/*
 * A subscriber of the app's event bus that is told when the network comes or goes.
 */
package com.calverex.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
