/*
 * A minor data event handler that also runs repositories by name, with or without extras.
 */
package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle

interface IMinorDataEventHandlerEx : IMinorDataEventHandler {
    fun fireEvent(name: String)

    fun fireEventWithBundle(name: String, bundle: Bundle?)
}
