/*
 * Collects lists of high-power beans from a flow and writes each one onto the fragment's binding
 * as it arrives.
 */
package com.calverex.smart.light.scene.plug.fragment

import com.calverex.light.android.scene.bean.ThingLightHighPowerBean
import kotlinx.coroutines.flow.FlowCollector

class HighPowerFlowCollector(

    private val fragment: LightSceneStepNormalSceneFragment

) : FlowCollector<List<ThingLightHighPowerBean>> {

    override suspend fun emit(value: List<ThingLightHighPowerBean>) {

        // Each emission replaces the previous value, and empty lists are assigned as well.
        fragment.binding.d.highPower = value
    }

}
