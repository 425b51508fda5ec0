/*
 * Room DAO of translate_file: paged reads (a raw query), look-ups by file or record id, inserts,
 * updates of texts, audio info and note link, and deletes with their file snapshots.
 */
package com.calverex.smart.ai.db.dao

import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.TranslateFileDeleteSnapshot
import com.calverex.smart.ai.db.entity.TranslateFileEntity

interface TranslationDao {
    fun getFilesByQuery(query: SupportSQLiteQuery): List<TranslateFileEntity>

    fun findById(fileId: Long): TranslateFileEntity?

    fun findByRecordId(recordId: String): TranslateFileEntity?

    fun queryFileIdById(fileId: Long): Long?

    /** Returns the new row's fileId. */
    fun insert(file: TranslateFileEntity): Long

    fun updateTranslationResult(recordId: String, originText: String, targetText: String)

    fun updateAudioInfo(fileId: Long, duration: Long, amplitudes: String)

    fun updateNoteFileId(fileId: Long, noteFileId: Long)

    fun getSnapshotsByIds(fileIds: List<Long>): List<TranslateFileDeleteSnapshot>

    fun deleteByIds(fileIds: List<Long>)

    /** The synthesized speech of row asrId is the file ttsFilePath; (fileId, recordId), or null without that row. */
    fun saveTtsFile(asrId: Int, ttsFilePath: String): Pair<Long, String>?

    /** A new text translation in directory ownerId; (fileId, its new recordId). */
    fun insertTranslation(originText: String, originLang: String, targetLang: String, destText: String, ownerId: Long): Pair<Long, String>?

    /** Row fileId of record recordId gets both texts; (fileId, recordId), or null without that row. */
    fun saveTranslationTexts(recordId: String, fileId: Int, originText: String, destText: String): Pair<Long, String>?
}
