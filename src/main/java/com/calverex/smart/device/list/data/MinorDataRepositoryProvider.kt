/*
 * The app's device list minor data: its repositories and the one MinorDataEventHandler that runs
 * them on the list's trigger events. After each load of the list (256) and when the network
 * returns (1), the mesh devices' data points are asked for again (the status queries of the list's
 * flagged mesh items, sent to the device plug-in's batch query).
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import unnamed.DiyHomeMeshStatusHandler
import unnamed.MinorDataEventHandler

class MinorDataRepositoryProvider : IMinorDataRepositoryProvider {
    private val handler by lazy { MinorDataEventHandler(this) }

    private val repositories = listOf<IMinorDataRepository>(MeshStatusRepository())

    override fun getRepositories(): Iterable<IMinorDataRepository> = repositories

    override fun getEventHandler(): IMinorDataEventHandler = handler

    private class MeshStatusRepository : IMinorDataRepository {
        private val meshStatus = DiyHomeMeshStatusHandler()

        override fun name() = "mesh_dp_status"

        override fun triggerFlags() = 1 or 256

        override fun run() {
            serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()?.getDataContainer()?.map?.values?.toList()
                ?.let(meshStatus::updateMeshStatus)
        }
    }
}
