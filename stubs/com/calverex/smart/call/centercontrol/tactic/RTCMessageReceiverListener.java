/*
 * Stand-in for the call module's push receiver contract (see ThingCall): parser decides on a push
 * as it arrives (true when handled), onReceive takes a push that the user opened.
 */
package com.calverex.smart.call.centercontrol.tactic;

import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

public interface RTCMessageReceiverListener {
    boolean onReceive(PushCenterBean bean);

    boolean parser(Object bean, IPushSpec spec);
}
