/*
 * One earphone recording as the app keeps it: ids, file names, device, audio format, amplitude file
 * and the attribute bits that carry its sync state; for the cloud upload, its voice file's size, start
 * and end times, module, the devices it was uploaded from (upload id by device id), its cloud sync
 * status, bucket and region, and the remote path and callback of its running upload.
 */
package com.calverex.smart.ai.db.entity

class RecordFile {
    var fileId: Long = 0
    var recordId: String? = null
    var name: String? = null
    var filePath: String? = null
    var deviceId: String? = null
    var deviceUniqueId: String? = null
    var audioFormat: Int? = null
    var amplitudes: String? = null
    var extAttribute: Long = 0
    var mVoiceFileSize: Long = 0
    var mStartTime: Long = 0
    var mEndTime: Long = 0
    var mModuleId: String? = null
    var mUploadIds: Map<String, String> = emptyMap()
    var mCloudSyncStatus: Int = 0
    var mBucketId: String? = null
    var mRegionName: String? = null
    var mCloudPath: String? = null
    var callback: unnamed.TaskCallback? = null
}
