/*
 * The scene home's own router: opens the device scenes page (route "deviceScenes") with the
 * device and group ids as extras "devId" and "groupId".
 */
package com.calverex.smart.scene.home.aircraft

import android.content.Context
import android.os.Bundle
import com.calverex.smart.scene.list.plug.api.home.AbsPlugSceneHomeRouterService
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter
import unnamed.Router2

class DefaultPlugSceneHomeRouterServiceImpl : AbsPlugSceneHomeRouterService() {
    override fun checkSceneRouter(context: Context, router: DeviceScenesRouter) {
        val extras = Bundle().apply {
            putString("devId", router.deviceId)
            putString("groupId", router.groupId)
        }
        Router2.open(Router2.buildRoute(context, ROUTE_DEVICE_SCENES, extras))
    }

    companion object {
        const val ROUTE_DEVICE_SCENES = "deviceScenes"
    }
}
