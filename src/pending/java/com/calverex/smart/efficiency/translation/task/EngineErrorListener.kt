/*
 * Audio engine listener that only logs engine error codes under TAG and overrides no other
 * callbacks.
 */
package com.calverex.smart.efficiency.translation.task

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener

internal class EngineErrorListener : ThingAudioEngineListener() {

    override fun onError(error: Int) {
        L.e(TAG, "initEngine() onError : $error")
    }
}
