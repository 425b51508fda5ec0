/*
 * Declares the abstract translation service that callers program against, built on ServiceHandle.
 * No operation returns a value; each reports its outcome through an IRecordCallBack typed to its
 * result.
 */
package com.calverex.smart.ai.business.translation.api

import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import unnamed.ServiceHandle

abstract class AbsTranslationService : ServiceHandle() {

    abstract fun listTranslationFiles(
        params: TranslationFilesParams,
        callback: IRecordCallBack<List<TranslationFile>>
    )

    /**
     * The listener parameter is nullable, so an implementation has to accept null.
     */
    abstract fun setTranslationListener(listener: ITranslationListener?)

    abstract fun translateText(
        originText: String,
        originLang: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    )

    abstract fun deleteTranslationFiles(
        fileIds: List<Long>,
        callback: IRecordCallBack<Boolean>
    )

    abstract fun getTranslationFile(
        fileId: Long,
        maxAmplitudeCount: Int,
        callback: IRecordCallBack<TranslationFile>
    )

    /**
     * Unlike the other file operations, this one takes the file id as a String;
     * TranslationServiceImpl parses it into the Long id the other methods use.
     */
    abstract fun fetchTranslationText(
        fileId: String,
        callback: IRecordCallBack<String>
    )


}
