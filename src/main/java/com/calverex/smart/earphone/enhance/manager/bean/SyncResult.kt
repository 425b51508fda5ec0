/*
 * How one note record sync ended: done, failed, or refused because a sync is already running.
 */
package com.calverex.smart.earphone.enhance.manager.bean

enum class SyncResult {
    SUCCESS,
    FAIL,
    SYNCING,
}
