/*
 * Runs while a recording does, so that Android keeps the app's process (and its recording) alive
 * in the background; AudioRecordBackgroundService starts and stops it. Not restarted when killed.
 */
package com.calverex.smart.earphone.enhance.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RecordKeepAliveService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY
}
