/*
 * Stand-in for the call module's contract of a call's screen (see ThingCall): x1 hears the other
 * side's state, timeout that nobody answered in time, E1/u2 set and read the listener the module
 * gives it. The module's other hooks have the answers of a screen that uses none of them: N1, U1,
 * and k/p (the screen's call, kept by screens that track it).
 */
package com.calverex.smart.call.module.api.ui;

import com.calverex.smart.call.module.api.bean.ThingCall;

public interface ICallInterface {
    void x1(ThingCall call);

    void timeout();

    ICallInterfaceListener u2();

    void E1(ICallInterfaceListener listener);

    default void N1() {
    }

    default boolean U1() {
        return false;
    }

    default ThingCall k() {
        return null;
    }

    default void p(ThingCall call) {
    }
}
