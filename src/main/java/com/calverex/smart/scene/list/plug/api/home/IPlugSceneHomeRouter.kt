/*
 * Routes from the scene home to scene pages of the scene plug-in: checkSceneRouter opens what the
 * router asks for (a device's or group's scenes).
 */
package com.calverex.smart.scene.list.plug.api.home

import android.content.Context
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter

interface IPlugSceneHomeRouter {
    fun checkSceneRouter(context: Context, router: DeviceScenesRouter)
}
