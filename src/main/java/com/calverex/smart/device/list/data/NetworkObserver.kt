/*
 * Passes network-availability events from the app-wide SDK event bus to a data-event handler, for
 * as long as a lifecycle owner is alive. The instance subscribes itself to the bus when the owner
 * is created and unsubscribes when it is destroyed. In between, each network status event goes
 * through onEvent, which calls the handler only when the network is reported available.
 */
package com.calverex.smart.device.list.data

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.ThingSdk
import unnamed.Tracer

/**
 * The handler is the only place events go; the observer itself keeps no state beyond it, so every
 * decision about what a notice means rests with the handler.
 */
class NetworkObserver(private val handler: IMinorDataEventHandler): SimpleLifecycleWrapper() {
    /**
     * Registering here ties event delivery to the owner's lifecycle: onEvent can run only after
     * this point and until onDestroy unregisters the same instance.
     */
    override fun onCreate(owner: LifecycleOwner) {
        ThingSdk.getEventBus().register(this)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
    }

    /**
     * The unregister call comes last, so this instance stays subscribed until the end of this
     * method. Without it, the bus would keep this observer and go on calling the handler after the
     * owner is gone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        ThingSdk.getEventBus().unregister(this)
    }

    // Notifies the handler once the network becomes available again
    fun onEvent(eventModel: NetWorkStatusEventModel) {
        // An unavailable status falls through with no call at all. Every notice passes the same
        // argument, 1, so two available events in a row reach the handler as two identical calls.
        if (eventModel.isAvailable) {
            handler.onEvent(1)
        }
        Tracer.markLevel(0)
        Tracer.markLevel(0)
    }
}
