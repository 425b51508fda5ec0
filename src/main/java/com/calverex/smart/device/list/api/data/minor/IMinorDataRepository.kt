/*
 * A minor data repository of the device list: it fetches one kind of secondary data when run.
 * triggerFlags says which trigger events run it (bits of 1: network restored, 16: refresh start,
 * 256: refresh end); name is what named events match.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataRepository {
    fun name(): String

    fun triggerFlags(): Int

    fun run()
}
