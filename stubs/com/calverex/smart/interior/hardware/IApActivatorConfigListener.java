/*
 * Stand-in for the hardware SDK's AP setup listener: the device's setup-state reports (JSON).
 */
package com.calverex.smart.interior.hardware;

public interface IApActivatorConfigListener {
    void onReceiveConfigState(String state);
}
