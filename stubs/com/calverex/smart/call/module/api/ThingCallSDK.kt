/*
 * Stand-in for the call module's entry (the module, which rings, answers and carries calls
 * between the app and devices, is not in this repository). Its call model service keeps the
 * screens (ICallInterface) of each call by session: a screen added to a call gets a listener whose
 * reject ends the call for its screens; updateCall hands the other side's state of a call to its
 * screens (a call that ended drops them). A business
 * registers its call screens' provider (ICallInterfaceProvider) under its type; an incoming call
 * (callIn) goes to the provider of its business type. No call arrives here by itself: the
 * module's device link and push channel can't be had.
 */
package com.calverex.smart.call.module.api

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ThingCallSDK {
    val callModelService: CallModelService? = CallModelService()

    private val providers = ConcurrentHashMap<String, ICallInterfaceProvider>()

    fun registerCallInterfaceProvider(bizType: String, provider: ICallInterfaceProvider) {
        providers[bizType] = provider
    }

    /** An incoming call: the provider of its business type launches its screen (none: nothing opens). */
    fun callIn(call: ThingCall) {
        call.bizType?.let { providers[it] }?.a(call)
    }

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
    }
}
