/*
 * Hears a panel's opening tasks: a task that is done hands the device on to the next one.
 */
package com.calverex.smart.panelcaller.api;

public interface IPanelCallerCallback {
    void onProceed(Object device);
}
