/*
 * The app's device list minor data: its repositories (none are added in this tree) and the one
 * MinorDataEventHandler that runs them on the list's trigger events.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import unnamed.MinorDataEventHandler

class MinorDataRepositoryProvider : IMinorDataRepositoryProvider {
    private val handler by lazy { MinorDataEventHandler(this) }

    override fun getRepositories(): Iterable<IMinorDataRepository> = emptyList()

    override fun getEventHandler(): IMinorDataEventHandler = handler
}
