/*
 * Saves a translation record through the shared DbManager and, when the database reports the new
 * record's id, passes it to the owning TranslationTask through applyRecordId; failures are only
 * logged.
 */
package com.calverex.smart.efficiency.translation.task

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.efficiency.translation.api.listener.ITranslateCallBack
import com.calverex.smart.efficiency.translation.bean.CreateRecordParam
import com.calverex.smart.efficiency.translation.dbmanger.DbManager
import unnamed.ServiceLocator

internal class AddRecordCoroutine(private val param: CreateRecordParam, private val task: TranslationTask) {

    suspend fun run() {
        DbManager.Companion.getInstance(ServiceLocator.getApplication()).addTranslationRecord(param, object : ITranslateCallBack<Long> {

            override fun onSuccess(record: Long) {
                L.i("efficiency_translation_TranslationTask", "addTranslationRecord success")
                // This is the only place in this class that calls applyRecordId, so a failed
                // insert leaves the task's record id unchanged here.
                TranslationTask.applyRecordId(task, record)
            }

            override fun onError(code: String?, error: String?) {
                L.e("efficiency_translation_TranslationTask", "addTranslationRecord code:$code, error:$error")
            }
        })
    }
}
