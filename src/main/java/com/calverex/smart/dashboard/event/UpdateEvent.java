/*
 * Listener contract: implementers receive a DashBoardGroup through onEventMainThread.
 */
package com.calverex.smart.dashboard.event;

import unnamed.DashBoardGroup;

public interface UpdateEvent {
    void onEventMainThread(DashBoardGroup dashBoardGroup);
}
