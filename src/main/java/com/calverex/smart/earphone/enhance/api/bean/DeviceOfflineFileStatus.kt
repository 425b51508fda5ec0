/*
 * What a device's offline file transfer reports: its status (0 started, 1 in progress, 2 done),
 * its session, an error code when one ended it, and the transfer's details.
 */
package com.calverex.smart.earphone.enhance.api.bean

class DeviceOfflineFileStatus {
    var status: Int = 0
    var sessionId: Long = 0L
    var errorCode: Int? = null
    var response: OfflineFilesResponse = OfflineFilesResponse()
}
