/*
 * A minor data repository that takes the event's extras when it runs.
 */
package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle

interface IMinorDataRepositoryEx : IMinorDataRepository {
    fun runWithBundle(bundle: Bundle?)
}
