/*
 * The light scene module as other modules use it: listeners of the scene order.
 */
package com.calverex.smart.light.scene.plug.api

import com.calverex.smart.light.scene.plug.api.listener.ILightSceneSortListener

interface IPlugLightScene {
    fun registerSortListener(listener: ILightSceneSortListener)

    fun unregisterSortListener(listener: ILightSceneSortListener)
}
