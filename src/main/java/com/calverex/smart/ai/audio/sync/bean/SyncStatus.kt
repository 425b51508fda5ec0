/*
 * Where the recordings' cloud sync stands: idle, waiting to start, running, finished or failed.
 */
package com.calverex.smart.ai.audio.sync.bean

enum class SyncStatus {
    IDLE,
    WAITING,
    IN_PROGRESS,
    FINISH,
    ERROR,
}
