/*
 * TranslationDao over a Room database, written out (the build runs no Room annotation processor):
 * parameterised SQL on translate_file, writes in Room transactions.
 */
package com.calverex.smart.ai.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.TranslateFileDeleteSnapshot
import com.calverex.smart.ai.db.entity.TranslateFileEntity
import java.util.UUID

/**
 * Every read goes through read (db.query with the cursor closed afterwards), and every write goes
 * through write or update inside a Room transaction on the writable database.
 */
class TranslationDao_Impl(private val db: RoomDatabase) : TranslationDao {

    /**
     * The caller's query runs unchanged; toEntity reads columns by name, so a projection that
     * leaves a column out yields 0 or null for it.
     */
    override fun getFilesByQuery(query: SupportSQLiteQuery): List<TranslateFileEntity> = read(query) { it.toEntity() }

    override fun findById(fileId: Long): TranslateFileEntity? =
        read(SimpleSQLiteQuery("SELECT * FROM translate_file WHERE fileId = ? LIMIT 1", arrayOf(fileId))) { it.toEntity() }.firstOrNull()

    override fun findByRecordId(recordId: String): TranslateFileEntity? =
        read(SimpleSQLiteQuery("SELECT * FROM translate_file WHERE recordId = ? LIMIT 1", arrayOf(recordId))) { it.toEntity() }.firstOrNull()

    /**
     * Returns the given id back when a row with it exists and null otherwise, so it works as an
     * existence check.
     */
    override fun queryFileIdById(fileId: Long): Long? =
        read(SimpleSQLiteQuery("SELECT fileId FROM translate_file WHERE fileId = ?", arrayOf(fileId))) { it.getLong(0) }.firstOrNull()

    override fun insert(file: TranslateFileEntity): Long = write {
        val values = ContentValues()
        // A fileId of 0 is left out so SQLite assigns the next id; a non-zero fileId that is
        // already taken replaces that row (CONFLICT_REPLACE).
        if (file.fileId != 0L) values.put("fileId", file.fileId)
        values.put("noteFileId", file.noteFileId)
        values.put("uid", file.uid)
        values.put("directoryId", file.directoryId)
        values.put("deviceUniqueId", file.deviceUniqueId)
        values.put("name", file.name)
        values.put("recordTime", file.recordTime)
        values.put("duration", file.duration)
        values.put("recordType", file.recordType)
        values.put("audioFormat", file.audioFormat)
        values.put("deviceId", file.deviceId)
        values.put("source", file.source)
        values.put("filePath", file.filePath)
        values.put("wavFilePath", file.wavFilePath)
        values.put("amplitudes", file.amplitudes)
        values.put("visit", file.visit)
        values.put("originalLanguage", file.originalLanguage)
        values.put("targetLanguage", file.targetLanguage)
        values.put("originalText", file.originalText)
        values.put("targetText", file.targetText)
        values.put("recordId", file.recordId)
        values.put("agentId", file.agentId)
        values.put("gid", file.gid)
        it.insert("translate_file", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    /**
     * recordId is not unique in the schema, so every row carrying it gets the new texts.
     */
    override fun updateTranslationResult(recordId: String, originText: String, targetText: String) {
        update(ContentValues().apply { put("originalText", originText); put("targetText", targetText) }, "recordId = ?", recordId)
    }

    override fun updateAudioInfo(fileId: Long, duration: Long, amplitudes: String) {
        update(ContentValues().apply { put("duration", duration); put("amplitudes", amplitudes) }, "fileId = ?", fileId)
    }

    override fun updateNoteFileId(fileId: Long, noteFileId: Long) {
        update(ContentValues().apply { put("noteFileId", noteFileId) }, "fileId = ?", fileId)
    }

    /**
     * One placeholder per id, for example ids [3, 7] give "IN (?,?)" bound to 3 and 7; ids without
     * a row are simply absent from the result.
     */
    override fun getSnapshotsByIds(fileIds: List<Long>): List<TranslateFileDeleteSnapshot> =
        read(SimpleSQLiteQuery("SELECT fileId, noteFileId, filePath, wavFilePath, amplitudes FROM translate_file WHERE fileId IN (${marks(fileIds)})", fileIds.toTypedArray())) {
            TranslateFileDeleteSnapshot(it.getLong(0), it.longOrNull(1), it.getString(2), it.getString(3), it.getString(4))
        }

    override fun deleteByIds(fileIds: List<Long>) {
        // Returning early skips the transaction and the delete entirely.
        if (fileIds.isEmpty()) return
        write { it.delete("translate_file", "fileId IN (${marks(fileIds)})", fileIds.toTypedArray()) }
    }

    /**
     * asrId is looked up as a fileId; the pair carries "" when the row has no recordId.
     */
    override fun saveTtsFile(asrId: Int, ttsFilePath: String): Pair<Long, String>? {
        val file = findById(asrId.toLong()) ?: return null
        update(ContentValues().apply { put("wavFilePath", ttsFilePath) }, "fileId = ?", file.fileId)
        return file.fileId to (file.recordId ?: "")
    }

    /**
     * The row gets a fresh random recordId and recordTime in seconds (1700000000123 ms becomes
     * 1700000000); fileId stays 0 so insert lets SQLite assign it.
     */
    override fun insertTranslation(originText: String, originLang: String, targetLang: String, destText: String, ownerId: Long): Pair<Long, String>? {
        val file = TranslateFileEntity().apply {
            directoryId = ownerId
            recordId = UUID.randomUUID().toString()
            recordTime = System.currentTimeMillis() / 1000
            originalText = originText
            originalLanguage = originLang
            targetLanguage = targetLang
            targetText = destText
        }
        return insert(file) to file.recordId!!
    }

    override fun saveTranslationTexts(recordId: String, fileId: Int, originText: String, destText: String): Pair<Long, String>? {
        // Both fileId and recordId must match, so a stale pair changes nothing and the method
        // returns null.
        val changed = update(ContentValues().apply { put("originalText", originText); put("targetText", destText) },
            "fileId = ? AND recordId = ?", fileId.toLong(), recordId)
        return if (changed > 0) fileId.toLong() to recordId else null
    }

    /**
     * For three ids this yields "?,?,?".
     */
    private fun marks(ids: List<Long>) = ids.joinToString(",") { "?" }

    /**
     * Returns the number of rows changed, which saveTranslationTexts uses to tell whether its row
     * existed.
     */
    private fun update(values: ContentValues, where: String, vararg args: Any): Int =
        write { it.update("translate_file", SQLiteDatabase.CONFLICT_NONE, values, where, arrayOf(*args)) }

    /**
     * If block throws, the transaction is not marked successful and Room rolls it back.
     */
    private fun <T> write(block: (androidx.sqlite.db.SupportSQLiteDatabase) -> T): T =
        db.runInTransaction<T> { block(db.openHelper.writableDatabase) }

    /**
     * Rows are mapped in cursor order, and use closes the cursor even when a mapping throws.
     */
    private fun <T> read(query: SupportSQLiteQuery, row: (Cursor) -> T): List<T> =
        db.query(query).use { cursor -> buildList { while (cursor.moveToNext()) add(row(cursor)) } }

    private fun Cursor.longOrNull(index: Int): Long? = if (isNull(index)) null else getLong(index)

    /**
     * A column missing from the cursor (index -1) or holding NULL gives null instead of an error.
     */
    private fun Cursor.string(name: String): String? = getColumnIndex(name).let { if (it < 0 || isNull(it)) null else getString(it) }

    /**
     * As with string, a missing or NULL column reads as 0.
     */
    private fun Cursor.long(name: String): Long = getColumnIndex(name).let { if (it < 0 || isNull(it)) 0 else getLong(it) }

    private fun Cursor.toEntity() = TranslateFileEntity().also { e ->
        e.fileId = long("fileId")
        // Kept nullable so that a row with no linked note stays distinct from noteFileId 0.
        e.noteFileId = getColumnIndex("noteFileId").let { if (it < 0) null else longOrNull(it) }
        e.uid = string("uid")
        e.directoryId = long("directoryId")
        e.deviceUniqueId = string("deviceUniqueId")
        e.name = string("name")
        e.recordTime = long("recordTime")
        e.duration = long("duration")
        // INTEGER columns come back as Long and are narrowed to Int here.
        e.recordType = long("recordType").toInt()
        e.audioFormat = long("audioFormat").toInt()
        e.deviceId = string("deviceId")
        e.source = long("source").toInt()
        e.filePath = string("filePath")
        e.wavFilePath = string("wavFilePath")
        e.amplitudes = string("amplitudes")
        e.visit = long("visit").toInt()
        e.originalLanguage = string("originalLanguage")
        e.targetLanguage = string("targetLanguage")
        e.originalText = string("originalText")
        e.targetText = string("targetText")
        e.recordId = string("recordId")
        e.agentId = string("agentId")
        e.gid = string("gid")
    }
}
