/*
 * Stand-in for the mini-app UI framework's event emitter (a renamed framework that no registry
 * serves): elements send their events here and the page that hosts them receives each one.
 */
package com.zenlafen.tasm

import com.zenlafen.tasm.event.LynxCustomEvent
import java.util.concurrent.CopyOnWriteArrayList

class EventEmitter {
    private val receivers = CopyOnWriteArrayList<(LynxCustomEvent) -> Unit>()

    /** The hosting page registers here for the events of its elements. */
    fun addEventReceiver(receiver: (LynxCustomEvent) -> Unit) {
        receivers.add(receiver)
    }

    fun sendCustomEvent(event: LynxCustomEvent) {
        receivers.forEach { it(event) }
    }
}
