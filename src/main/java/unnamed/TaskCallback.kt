/*
 * Told how one recording's upload to the cloud bucket ended: the record and its remote path, or
 * the error.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile

interface TaskCallback {
    fun onSuccess(record: RecordFile, path: String)

    fun onFailed(record: RecordFile, errorMessage: String?)
}
