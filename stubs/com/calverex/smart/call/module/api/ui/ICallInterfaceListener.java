/*
 * Stand-in for the call module's listener that a call's screen (an ICallInterface) tells what the
 * user did: c() when the user rejected the call.
 */
package com.calverex.smart.call.module.api.ui;

public interface ICallInterfaceListener {
    void c();
}
