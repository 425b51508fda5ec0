/*
 * Stand-in for the pairing SDK's device kit: the device cache (answered from the home SDK's data
 * cache) and the Bluetooth mesh clients, which the activation page stops before a mesh device is
 * activated; there is no mesh radio here, so there is nothing to stop.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean

object ThingActivatorDeviceCoreKit {
    class DataInstance {
        fun getDev(devId: String?): DeviceBean? = devId?.let { ThingHomeSdk.getDataInstance().getDeviceBean(it) }
    }

    class MeshClient {
        fun stopClient() {}
    }

    @JvmStatic
    val dataInstance = DataInstance()

    private val sigMeshClient = MeshClient()
    private val blueMeshClient = MeshClient()

    @JvmStatic
    fun getSigMeshClient(): MeshClient = sigMeshClient

    @JvmStatic
    fun getBlueMeshClient(): MeshClient = blueMeshClient
}
