/*
 * Finds the translation row with the given record id and converts it to a TranslationFile, or
 * returns null when none matches.
 */
package unnamed

import com.calverex.smart.ai.business.translation.bean.TranslationFile
import kotlinx.coroutines.CoroutineScope

class LoadTranslationByRecordTask(
    private val recordId: String
) : suspend (CoroutineScope) -> TranslationFile? {
    override suspend fun invoke(scope: CoroutineScope): TranslationFile? {
        val entity = TranslationFileRepository.translationDao.findByRecordId(recordId)
        return entity?.let { TranslationFileRepository.toTranslationFile(it) }
    }
}
