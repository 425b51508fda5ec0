/*
 * Stand-in for the call module's entry (the module, which rings, answers and carries calls
 * between the app and devices, is not in this repository). Its call model service keeps the
 * screens (ICallInterface) of each call by session: a screen added to a call gets a listener whose
 * reject ends the call for its screens; updateCall hands the other side's state of a call to its
 * screens (a call that ended drops them) and timeout tells them that nobody answered.
 */
package com.calverex.smart.call.module.api

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ThingCallSDK {
    val callModelService: CallModelService? = CallModelService()

    class CallModelService {
        private val screens = ConcurrentHashMap<String, CopyOnWriteArrayList<ICallInterface>>()

        /** A call's screen has opened; the module has nothing to send back in this stand-in. */
        fun launchUISuccess(call: ThingCall, extra: Any?) {
        }

        fun addCallInterface(call: ThingCall, screen: ICallInterface) {
            screens.getOrPut(call.sessionId.orEmpty()) { CopyOnWriteArrayList() }.add(screen)
            screen.E1(object : ICallInterfaceListener {
                override fun c() {
                    screens.remove(call.sessionId.orEmpty())
                }
            })
        }

        fun removeCallInterface(call: ThingCall, screen: ICallInterface) {
            screens[call.sessionId.orEmpty()]?.remove(screen)
        }

        fun updateCall(call: ThingCall) {
            val key = call.sessionId.orEmpty()
            val list = screens[key] ?: return
            if (call.targetState != ThingTargetState.CALLING) {
                screens.remove(key)
            }
            list.forEach { it.x1(call) }
        }

        fun timeout(call: ThingCall) {
            screens.remove(call.sessionId.orEmpty())?.forEach { it.timeout() }
        }
    }
}
