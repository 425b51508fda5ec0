/*
 * The earphone recordings kept for the cloud upload, by record id: the upload reads the embedded
 * (earphone-made) ones that have a voice file and sets each one's cloud sync status, upload ids,
 * bucket and region. The recording flow that adds them waits (README).
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile
import java.util.concurrent.ConcurrentHashMap

/** A record's cloud sync status once its upload failed. */
const val CLOUD_SYNC_STATUS_CHANGE_FAILED = 2

object RecordRepository {
    private val records = ConcurrentHashMap<String, RecordFile>()

    suspend fun queryEmbedValidRecords(): List<RecordFile> = records.values.filter { !it.filePath.isNullOrEmpty() }

    /** Sets each given field of the record; a null one stays as it is. */
    suspend fun updateRecord(
        recordId: String,
        uploadIds: Map<String, String>?,
        cloudSyncStatus: Int?,
        bucketId: String?,
        regionName: String?,
    ) {
        val record = records[recordId] ?: return
        uploadIds?.let { record.mUploadIds = it }
        cloudSyncStatus?.let { record.mCloudSyncStatus = it }
        bucketId?.let { record.mBucketId = it }
        regionName?.let { record.mRegionName = it }
    }
}
