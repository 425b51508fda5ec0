/*
 * Hands out the device list's minor data repositories, and the event handler that runs them.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataRepositoryProvider {
    fun getRepositories(): Iterable<IMinorDataRepository>

    fun getEventHandler(): IMinorDataEventHandler? = null
}
