/*
 * Declares the contract for reading, updating and deleting stored translation records, each
 * addressed by a numeric translateId. No method returns a value: every result, list or status
 * comes back through the listener passed with the call.
 */
package com.calverex.smart.efficiency.translation.api

import com.calverex.smart.efficiency.translation.api.bean.GetTranslateRecordsParam
import com.calverex.smart.efficiency.translation.api.bean.TranslateRealTimeResultBean
import com.calverex.smart.efficiency.translation.api.bean.TranslationRecords
import com.calverex.smart.efficiency.translation.api.bean.UpdateTranslateRecordParam
import com.calverex.smart.efficiency.translation.api.listener.ITranslateCallBack
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.ServiceHandle

abstract class AbsEfficiencyDbService : ServiceHandle() {

    /**
     * The params object carries the query, and the matching records arrive as one mutable list.
     */
    abstract fun getTranslateRecords(params: GetTranslateRecordsParam, listener: ITranslateCallBack<MutableList<TranslationRecords>>)

    abstract fun getTranslateRecord(translateId: Long, listener: ITranslateCallBack<TranslationRecords>)

    /**
     * Real-time results form their own list per record, fetched apart from the record itself.
     */
    abstract fun getTranslateRealTimeResult(translateId: Long, listener: ITranslateCallBack<MutableList<TranslateRealTimeResultBean>>)

    /**
     * Update and delete report back through IResultCallback, which carries no typed record, unlike
     * the reads above.
     */
    abstract fun updateTranslateRecord(params: UpdateTranslateRecordParam, listener: IResultCallback)

    abstract fun deleteTranslateRecord(translateId: Long, listener: IResultCallback)
}
