/*
 * Handles a tap on a scene card. The listener stores only a scene id. On each click it finds the
 * current activity through AbsDeviceListService and passes that activity, the id and the literal
 * "home" to SceneHomeService.showSceneOperateFromSource. RoomSceneViewHolder creates a new instance on each
 * bind that is not in edit mode.
 */
package com.calverex.smart.home.adv.card

import androidx.fragment.app.FragmentActivity
import android.view.View

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.scene.business.service.SceneHomeService

import unnamed.Tracer

/**
 * The id is fixed at construction, so a rebound holder gets a new listener instead of changing
 * this one.
 */
internal class SceneClickListener(
    private val id: String
) : View.OnClickListener {

    /**
     * The clicked view v is never read. The outcome depends only on the stored id and on the
     * activity the device list service reports at the moment of the click.
     */
    override fun onClick(v: View?) {
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        // The service, its config, the controller and the activity may each be null, and any null
        // ends the chain with null.
        val panelResult = serviceOf(AbsDeviceListService::class)
            ?.getDeviceListConfig()?.deviceListController?.activity
        // Without a (fragment) activity the click does nothing and reports nothing. With one, a missing
        // SceneHomeService also makes the call a no-op, because of the safe call.
        if (panelResult is FragmentActivity) {
            serviceOf(SceneHomeService::class)?.showSceneOperateFromSource(
                panelResult,
                id,
                "home"
            )
        }
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.traceValue(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
    }
}
