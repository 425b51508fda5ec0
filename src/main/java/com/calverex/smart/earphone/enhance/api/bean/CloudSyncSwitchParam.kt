/*
 * The recordings' cloud-sync switch: on or off, the sync type (a SyncTypeMapper value: Wi-Fi only
 * or any network) and when it was last changed.
 */
package com.calverex.smart.earphone.enhance.api.bean

class CloudSyncSwitchParam {
    var enabled: Boolean = false
    var syncType: Int = 0
    var modifyTime: Long = 0
}
