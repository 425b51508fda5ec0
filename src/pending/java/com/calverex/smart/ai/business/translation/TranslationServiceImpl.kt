/*
 * Implements the translation service by passing every call on to the shared TranslationRepository
 * object, changing nothing except one id conversion. The class keeps no state of its own. File
 * lists, the translation listener and all results go through the repository. Each result reaches
 * the caller only through the IRecordCallBack it supplied.
 */
package com.calverex.smart.ai.business.translation

import com.calverex.smart.ai.business.translation.api.AbsTranslationService
import com.calverex.smart.ai.business.translation.api.ITranslationListener
import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.TranslationRepository

@ThingService
class TranslationServiceImpl : AbsTranslationService() {

    override fun listTranslationFiles(
        params: TranslationFilesParams,
        callback: IRecordCallBack<List<TranslationFile>>
    ) {
        TranslationRepository.listFiles(params, callback)
    }

    override fun setTranslationListener(listener: ITranslationListener?) {
        // The repository holds the listener, so a later call replaces it for every user of this
        // service, and null is passed on as is.
        TranslationRepository.setListener(listener)
    }

    override fun translateText(
        originText: String,
        originLang: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    ) {
        TranslationRepository
            .translate(originText, originLang, targetLang, callback)
    }

    override fun deleteTranslationFiles(
        fileIds: List<Long>,
        callback: IRecordCallBack<Boolean>
    ) {
        TranslationRepository.deleteFiles(fileIds, callback)
    }

    override fun getTranslationFile(
        fileId: Long,
        maxAmplitudeCount: Int,
        callback: IRecordCallBack<TranslationFile>
    ) {
        TranslationRepository.getFile(fileId, maxAmplitudeCount, callback)
    }

    override fun fetchTranslationText(
        fileId: String,
        callback: IRecordCallBack<String>
    ) {
        // toLong() throws NumberFormatException for a non-numeric id such as "abc". In that case
        // the repository is never called and the callback never runs.
        TranslationRepository.fetchText(fileId.toLong(), callback)
    }


}
