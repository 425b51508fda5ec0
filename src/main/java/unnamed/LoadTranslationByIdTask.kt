/*
 * Finds the translation row by its numeric file id and converts it to a TranslationFile, returning
 * null when no row has that id.
 */
package unnamed

import com.calverex.smart.ai.business.translation.bean.TranslationFile
import kotlinx.coroutines.CoroutineScope

class LoadTranslationByIdTask(
    private val fileId: Long
) : suspend (CoroutineScope) -> TranslationFile? {
    override suspend fun invoke(scope: CoroutineScope): TranslationFile? {
        val entity = TranslationFileRepository.translationDao.findById(fileId)
        return entity?.let { TranslationFileRepository.toTranslationFile(it) }
    }
}
