/*
 * A startup pipeline step that logs and forwards a logout to the shared AI toy call session
 * (AiToyCallHandler), running on the scheduler that Schedulers.getIoScheduler returns.
 */
package com.calverex.smart.ai.toy.call.call

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.asynclib.schedulers.Scheduler
import unnamed.AiToyCallHandler
import unnamed.Schedulers

class AiToyCallLogoutPipLine: AbstractPipeLineRunnable() {

    private val tag = "AiToyCall_AiToyCallLogoutPipLine"

    override fun run() {
        L.i(tag, "run called ")
        AiToyCallHandler.instance.onLogout()
    }

    /**
     * Selects the scheduler that run executes on.
     */
    override fun runOn(): Scheduler {
        return Schedulers.getIoScheduler()
    }


}
