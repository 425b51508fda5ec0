/*
 * Serves as the data-access layer for translation files, running each DAO call on the IO
 * dispatcher and mapping database rows to TranslationFile models. Paged listing builds a dynamic
 * SQL query from optional filters, scoped to the current user ID when there is one, with keyset
 * pagination on fileId. File creation and batch deletion share one Mutex, so they never overlap.
 * Deletion reads snapshots of the stored paths first, then removes the rows, then deletes the
 * audio and amplitude files from disk.
 */
package unnamed

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.db.DatabaseManager
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.dao.TranslationDao
import com.calverex.smart.ai.db.entity.TranslateFileDeleteSnapshot
import com.calverex.smart.ai.db.entity.TranslateFileEntity
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object TranslationFileRepository {
    /**
     * Held only by createTranslationFile and deleteFilesByIds, so a create and a delete run one at
     * a time.
     */
    val mutex: Mutex = Mutex()

    /**
     * Builds a parameterised query in which every non-null filter adds one clause and one bound
     * argument. For example, uid "u1", directoryId 5, asc null, lastFileId 100, limit 20 and
     * orderBy "fileId" give "SELECT * FROM translate_file WHERE uid = ? AND directoryId = ? AND
     * fileId < ? ORDER BY fileId DESC LIMIT ?" with args [u1, 5, 100, 20].
     */
    private fun buildFileQuery(
        directoryId: Long?,
        recordType: Int?,
        deviceId: String?,
        source: Int?,
        orderBy: String,
        asc: Int?,
        limit: Int?,
        lastFileId: Int?
    ): SupportSQLiteQuery {
        // Clauses and arguments are added in lock step, so each placeholder lines up with its
        // argument by position.
        val where = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        val uid = EarphoneUtils.getCurrentUid()
        if (uid != null){
            where.add("uid = ?")
            args.add(uid)
        }
        "getFilesByParams userId:$uid"
        if (directoryId != null) {
            where.add("directoryId = ?")
            args.add(directoryId)
        }
        if (recordType != null) {
            where.add("recordType = ?")
            args.add(recordType)
        }
        if (deviceId != null) {
            where.add("deviceId = ?")
            args.add(deviceId)
        }
        if (source != null) {
            where.add("source = ?")
            args.add(source)
        }
        // A null or 0 asc means descending order, and any other value means ascending.
        val isAsc = asc ?: 0
        val order = if (isAsc == 0) "DESC" else "ASC"
        // Keyset cursor: the next page continues past lastFileId in the same direction as the
        // sort, using < for descending and > for ascending.
        if (lastFileId != null){
            if (isAsc == 0){
                where.add("fileId < ?")
            }else{
                where.add("fileId > ?")
            }
            args.add(lastFileId)
        }
        val whereParams = args.toTypedArray()
        // With no filters the WHERE keyword is left out entirely.
        val where1 = if (where.isNotEmpty()) where.joinToString(" AND ") else null
        val query = StringBuilder("SELECT * FROM translate_file")
        if (where1 != null) {
            query.append(" WHERE ")
            query.append(where1)
        }
        if (orderBy.isNotEmpty()) {
            query.append(" ORDER BY ")
            query.append(orderBy)
        }
        // The direction keyword is appended after the ORDER BY column.
        query.append(" ")
        query.append(order)
        // LIMIT is the last placeholder, so its value must be the last argument, which the lines
        // below arrange.
        if (limit != null) {
            query.append(" LIMIT ? ")
        }
        val sql1 = query.toString()
        val finalArgs = whereParams.toList().toMutableList()
        if (limit != null){
            finalArgs.add(limit)
        }
        val sqliteQuery = SimpleSQLiteQuery(sql1, finalArgs.toTypedArray())
        "getFilesByParams $sqliteQuery"
        return sqliteQuery
    }

    /**
     * 分页查询翻译文件
     */
    suspend fun getFilesByParams(
        params: TranslationFilesParams
    ): List<TranslationFile> = withContext(Dispatchers.IO) {
        val orderBy = params.sortFiled
        val col = getOrderColumn(orderBy)
        // deviceId and source are always null here, so this listing never filters on them.
        val sql = buildFileQuery(params.directoryId,params.recordType,null,null,col,params.sort,params.limit,params.lastFileId)
        // Each entity goes through toTranslationFile, so filePath and wavFilePath come back as
        // full paths.
        translationDao.getFilesByQuery(sql).map { toTranslationFile(it) }
    }

    suspend fun getFileById(fileId: Long): TranslationFile? = withContext(Dispatchers.IO) {
        translationDao.findById(fileId)?.let { toTranslationFile(it) }
    }


    suspend fun getFileByRecordId(recordId: String): TranslationFile? = withContext(Dispatchers.IO) {
        translationDao.findByRecordId(recordId)?.let { toTranslationFile(it) }
    }


    /**
     * Removes the disk files named in a snapshot. A missing file, or a failed delete, is skipped
     * without any error.
     */
    fun deleteSnapshotFiles(snapshot:TranslateFileDeleteSnapshot) {
        snapshot.filePath?.takeIf { it.isNotEmpty() }?.let { filePath ->
            val audioFile = File(filePath.removePrefix("file://")).let {
                if (it.isAbsolute) it else File(resolveFilePath(it.path))
            }
            if (audioFile.exists() && audioFile.delete()) {
                "deleteTranslatePhysicalFiles: audio deleted, path=${audioFile.absolutePath}"
            }
        }
        snapshot.amplitudes?.takeIf { it.startsWith("file://") }?.let { fileName ->
            val amplitudeFile = File(fileName.removePrefix("file://"))
            if (amplitudeFile.exists() && amplitudeFile.delete()) {
                "deleteTranslatePhysicalFiles: amplitude deleted, path=${amplitudeFile.absolutePath}"
            }
        }
    }

    /**
     * 将内部实体转换为对应的业务领域模型。
     */
    fun toTranslationFile(origin: TranslateFileEntity) = TranslationFile(
        fileId = origin.fileId,
        noteFileId = origin.noteFileId,
        uid = origin.uid,
        directoryId = origin.directoryId,
        deviceUniqueId = origin.deviceUniqueId,
        name = origin.name,
        recordTime = origin.recordTime,
        duration = origin.duration,
        recordType = origin.recordType,
        audioFormat = origin.audioFormat,
        deviceId = origin.deviceId,
        source = origin.source,
        filePath = resolveFilePath(origin.filePath),
        wavFilePath = resolveFilePath(origin.wavFilePath),
        amplitudes = origin.amplitudes,
        visit = origin.visit,
        originalLanguage = origin.originalLanguage,
        targetLanguage = origin.targetLanguage,
        originalText = origin.originalText,
        targetText = origin.targetText,
        recordId = origin.recordId,
        agentId = origin.agentId,
        gid = origin.gid
    )


    /**
     * 文件名补全完整路径方法
     */
    fun resolveFilePath(fileName:String?):String{
        // Joins the name onto the app files directory under "earphone". For example, "a.wav"
        // becomes "<filesDir>/earphone/a.wav".
        return "${ServiceLocator.getAppContext().filesDir.path}/earphone/$fileName"
    }

    /**
     * Maps the sort code to a fixed column name: 1 gives recordTime, and 0, null or any other
     * value gives fileId. Only these constant names are placed into the ORDER BY text.
     */
    fun getOrderColumn(orderBy: Int?): String {
        return when (orderBy) {
            0 -> "fileId"
            1 -> "recordTime"
            else -> "fileId"
        }
    }

    suspend fun queryFileIdById(fileId:Long): Long? = withContext(Dispatchers.IO) {
        translationDao.queryFileIdById(fileId)
    }

    /**
     * 创建文件
     */
    suspend fun createTranslationFile(params: FileCreateParam): Pair<Long, String>? = withContext(Dispatchers.IO) {
        // Creation (the task) holds the shared mutex, so it cannot interleave with a batch delete.
        AddTranslationFileTask(params)(this)
    }

    /**
     * 更新文件的原文/译文
     */
    suspend fun updateTranslationResult(recordId:String,originText:String,targetText:String) {
        withContext(Dispatchers.IO) {
            translationDao.updateTranslationResult(recordId, originText, targetText)
        }
    }

    /**
     * 更新文件的音频信息
     */
    suspend fun updateAudioInfo(fileId: Long, duration: Long, amplitudes: String) {
        withContext(Dispatchers.IO) {
            translationDao.updateAudioInfo(fileId, duration, amplitudes)
        }
    }

    /**
     * 更新 noteFileId
     */
    suspend fun updateNoteFileId(fileId: Long, noteFileId: Long) {
        withContext(Dispatchers.IO) {
            translationDao.updateNoteFileId(fileId, noteFileId)
        }
    }

    /**
     * 批量删除文件
     */
    suspend fun deleteFilesByIds(fileIds: List<Long>): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock {
            // The snapshots are read before the rows are deleted, because the file paths can no
            // longer be looked up once the rows are gone.
            val snapshots = translationDao.getSnapshotsByIds(fileIds)
            translationDao.deleteByIds(fileIds)
            // Disk files are removed only after the rows are deleted, and all of this happens
            // inside the lock.
            snapshots.forEach { deleteSnapshotFiles(it) }
            // Returns true whenever the block completes.
            true
        }
    }

    /**
     * 保存 TTS 合成音频文件路径
     */
    suspend fun saveTtsFile(asrId: Int, ttsFilePath: String): Pair<Long, String>? = withContext(Dispatchers.IO) {
        translationDao.saveTtsFile(asrId, ttsFilePath)
    }

    /**
     * 插入新的翻译记录
     */
    suspend fun insertTranslation(
        ownerId: Long,
        originText: String,
        destText: String,
        originLang: String,
        targetLang: String
    ): Pair<Long, String>? = withContext(Dispatchers.IO) {
        translationDao.insertTranslation(originText, originLang, targetLang, destText, ownerId)
    }

    /**
     * 保存翻译文本结果
     */
    suspend fun saveTranslationTexts(
        fileId: Int,
        recordId: String,
        originText: String,
        destText: String
    ): Pair<Long, String>? = withContext(Dispatchers.IO) {
        translationDao.saveTranslationTexts(recordId, fileId, originText, destText)
    }


    /**
     * Both getters ask DatabaseManager on every access rather than caching a DAO.
     */
    val recordDao: RecordDao get() = DatabaseManager.getRecordDao()
    val translationDao: TranslationDao get() = DatabaseManager.getTranslationDao()
}
