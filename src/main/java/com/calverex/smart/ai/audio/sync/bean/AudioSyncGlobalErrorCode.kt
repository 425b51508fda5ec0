/*
 * Errors that stop the recordings' cloud sync as a whole: no network, or the switch allows Wi-Fi
 * only and Wi-Fi is off.
 */
package com.calverex.smart.ai.audio.sync.bean

enum class AudioSyncGlobalErrorCode(val code: Int, val msg: String) {
    NETWORK_ERROR(1001, "network unavailable"),
    CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI(1002, "cloud sync is set to Wi-Fi only and Wi-Fi is not connected"),
}
