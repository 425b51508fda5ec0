/*
 * Stand-in for the call module's contract of a business's call screens: the module hands an
 * incoming call of that business to its provider, which launches the call's screen (a).
 */
package com.calverex.smart.call.module.api.ui;

import com.calverex.smart.call.module.api.bean.ThingCall;

public interface ICallInterfaceProvider {
    void a(ThingCall call);
}
