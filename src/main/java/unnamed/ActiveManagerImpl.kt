/*
 * The active manager that ActivatorFacade.d() hands out, one per activation: it starts the
 * builder's devices in the builder's mode over the pairing kit's device link, with the builder's
 * token and gateway, and reports each answer to the builder's listener. stopActive drops the
 * answers still awaited.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager

class ActiveManagerImpl : IThingActiveManager {
    private val uniqueIds = ArrayList<String>()

    override fun e(builder: ActiveRequestBuilder) {
        val mode = builder.getActiveMode() ?: return
        val listener = builder.activeListener ?: return
        builder.devices.mapNotNullTo(uniqueIds) { it.uniqueId }
        ThingActivatorDeviceCoreKit.getActivator().startActive(mode, builder.devices, builder.token, builder.gwId, listener)
    }

    override fun stopActive() {
        ThingActivatorDeviceCoreKit.getActivator().stopActive(uniqueIds)
        uniqueIds.clear()
    }
}
