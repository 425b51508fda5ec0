/*
 * One file a device offers for transfer: its id, name, last change time in seconds and, for a
 * recording, its duration in seconds.
 */
package com.calverex.smart.sdk.device.filetrans

import java.io.Serializable

class FileInfoModel : Serializable {
    var fileId: String? = null
    var fileName: String? = null
    var modifyTime: Long = 0L
    var duration: Int = 0
}
