/*
 * The cloud's answer for the recordings' cloud-sync switch: on or off, its sync type and when it
 * was last changed (0 when never set).
 */
package com.calverex.smart.ai.audio.sync.bean

class CloudSyncSwitchData {
    var enabled: Boolean = false
    var syncType: Int = 0
    var updateTime: Long = 0
}
