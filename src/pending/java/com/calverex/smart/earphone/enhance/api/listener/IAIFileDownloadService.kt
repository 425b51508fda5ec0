/*
 * Declares a callback-based contract for querying, downloading and checking files per device and
 * channel, with results and progress reported through IOfflineFilesProgress or IRecordCallBack.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

interface IAIFileDownloadService {
    
    fun startOfflineFilesQuery(callback: IOfflineFilesProgress)

    
    fun queryOfflineFiles(devId: String?, channel: Int, callback: IOfflineFilesProgress?)


    fun cancelOfflineFilesProgress(callback: IOfflineFilesProgress)

    
    /**
     * Unlike startOfflineFilesQuery, the device id and callback here may be null.
     */
    fun downloadOfflineFile(devId: String?, channel: Int, sessionId: Long, callback: IOfflineFilesProgress?)

    
    fun  getOfflineFileStatus(devId: String?,  callback: IRecordCallBack<DeviceOfflineFileStatus>)



}
