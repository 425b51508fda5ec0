/*
 * Readies a recording for its upload to the cloud bucket: the record becomes the upload task, with
 * its remote path (folder and file name); its callback is set by the caller.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L

object AudioUploadUtils {
    fun uploadAudioByTask(taskId: String, record: RecordFile, folder: String, fileName: String): RecordFile {
        L.i("AIBUDS_CLOUD_SYNC_AudioUploadUtils", "task $taskId: ${record.recordId} -> $folder$fileName")
        record.mCloudPath = folder + fileName
        return record
    }
}
