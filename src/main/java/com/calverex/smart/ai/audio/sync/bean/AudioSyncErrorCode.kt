/*
 * Error codes of one recordings sync run, with the message reported to callers.
 */
package com.calverex.smart.ai.audio.sync.bean

enum class AudioSyncErrorCode(val code: Int, val msg: String) {
    SYNC_ERROR_RESTART_WHEN_SYNCING(2001, "sync is already running"),
    UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR(2002, "get encrypt key error"),
}
