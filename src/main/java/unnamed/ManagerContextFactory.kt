/*
 * Builds the ASR contexts of a session: one for recognition in the source language and, when the
 * session translates, one for the translation into the target language.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2

class ManagerContext(
    val deviceId: String,
    val recordId: String,
    val businessType: Int?,
    val fromLang: String?,
    val toLang: String?,
) {
    val key: String get() = "$deviceId|$businessType|$fromLang|$toLang"
}

object ManagerContextFactory {
    fun create(devId: String, recordId: String, params: RecordParamsV2, fromLang: String?, toLang: String?): List<ManagerContext> {
        val from = fromLang ?: params.originalLanguage
        val to = toLang ?: params.targetLanguage
        val contexts = arrayListOf(ManagerContext(devId, recordId, params.businessType, from, null))
        if (params.needTranslate) {
            contexts.add(ManagerContext(devId, recordId, params.businessType, from, to))
        }
        return contexts
    }
}
