/*
 * Declares the summary contract: one call starts processing a summary, and the others fetch a
 * summary's text or the status of several translations. Every call answers through its listener.
 */
package com.calverex.smart.efficiency.translation.api

import com.calverex.smart.efficiency.translation.api.bean.ProcessTranslateSummaryParam
import com.calverex.smart.efficiency.translation.api.bean.SummaryStatusResponse
import com.calverex.smart.efficiency.translation.api.listener.ITranslateCallBack
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.ServiceHandle

abstract class AbsEfficiencySummaryService : ServiceHandle() {
    abstract fun processTranslateSummary(param: ProcessTranslateSummaryParam, listener: IResultCallback)

    abstract fun getTranslateSummary(translateId: Long, listener: ITranslateCallBack<String>)

    /**
     * Unlike the Long ids elsewhere, ids here are strings, scoped to one deviceId and checked as a
     * batch in a single call.
     */
    abstract fun getSummaryStatus(deviceId: String, translateIds: MutableList<String>, listener: ITranslateCallBack<SummaryStatusResponse>)
}
