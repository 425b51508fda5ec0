/*
 * The record background service of the app, as the state-change strategies drive it: start runs
 * RecordKeepAliveService (so the process keeps recording in the background) and posts the start
 * notification, pause posts the pause notification, stop ends the keep-alive service and posts
 * the stop notification. Each names the session that RecordController holds.
 */
package com.calverex.smart.earphone.enhance.service

import android.content.Intent
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import unnamed.RecordController
import unnamed.RecordStatusNotificationUtils
import unnamed.ServiceLocator

class AudioRecordBackgroundService : AbsAudioRecordBackgroundService() {

    private fun keepAliveIntent() = Intent(ServiceLocator.getApplication(), RecordKeepAliveService::class.java)

    override fun start() {
        ServiceLocator.getApplication().startService(keepAliveIntent())
        RecordStatusNotificationUtils.showRecordStartNotification(
            recordId = RecordController.currentRecordId(),
            businessType = RecordController.params?.businessType
        )
    }

    override fun pause() {
        RecordStatusNotificationUtils.showRecordPauseNotification(
            deviceId = RecordController.deviceId,
            businessType = RecordController.params?.businessType
        )
    }

    override fun stop() {
        ServiceLocator.getApplication().stopService(keepAliveIntent())
        RecordStatusNotificationUtils.showRecordStopNotification(
            recordId = RecordController.currentRecordId(),
            businessType = RecordController.params?.businessType
        )
    }
}
