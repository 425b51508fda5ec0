/*
 * Hands out the device list's minor data repositories.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataRepositoryProvider {
    fun getRepositories(): Iterable<IMinorDataRepository>
}
