/*
 * Creates an empty placeholder file in the earphone directory and points the parameter's
 * amplitudes field at it. It then builds a translation entity from the parameter and inserts it
 * while holding the repository mutex. Returns the inserted row id paired with the record id.
 */
package unnamed

import com.calverex.smart.ai.db.entity.TranslateFileEntity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import java.io.File

class AddTranslationFileTask(
    private val fileParam: FileCreateParam
) : suspend (CoroutineScope) -> Pair<Long, String> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Long, String> {
        // Without a record id or an earphone directory, no file or row is created and the pair 0L
        // to an empty string is returned.
        if (fileParam.recordId.isNullOrEmpty() || earphoneDir == null) {
            L.w(TAG, "addTranslationFile skipped: recordId=${fileParam.recordId}")
            return 0L to ""
        }
        // The name joins device id, record id and current millis, e.g. d1_r9_<millis>.
        val saveFile = File(
            earphoneDir,
            "${fileParam.deviceId}_${fileParam.recordId}_${System.currentTimeMillis()}"
        )
        saveFile.createNewFile()
        // This changes the caller's parameter object; the same URI is copied into the entity's
        // amplitudes below.
        fileParam.amplitudes = "file://${saveFile.absolutePath}"
        return TranslationFileRepository.mutex.withLock {
            val file = TranslateFileEntity()
            file.uid = EarphoneUtils.getCurrentUid()
            file.directoryId = 0L
            file.deviceUniqueId = fileParam.deviceId
            file.name = fileParam.name
            // Stored in seconds, while the file name uses milliseconds.
            file.recordTime = System.currentTimeMillis() / 1000
            file.duration = fileParam.duration.toLong()
            file.recordType = fileParam.recordType
            file.audioFormat = fileParam.audioFormat
            file.deviceId = fileParam.deviceId
            file.source = fileParam.source
            file.filePath = fileParam.fileName
            file.wavFilePath = fileParam.fileName
            file.amplitudes = fileParam.amplitudes
            file.originalLanguage = fileParam.originalLanguage
            file.targetLanguage = fileParam.targetLanguage
            file.recordId = fileParam.recordId
            file.agentId = fileParam.agentId
            file.gid = relationTime.toString()
            val fileId = TranslationFileRepository.translationDao.insert(file)
            // The non-null assertion holds because a null or empty record id returned early.
            fileId to fileParam.recordId!!
        }
    }

    private companion object {
        const val TAG = "AIBUDS_TRANSLATION_TranslationDbManager"
    }
}
