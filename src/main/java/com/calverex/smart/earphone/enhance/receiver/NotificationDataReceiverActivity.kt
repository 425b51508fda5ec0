/*
 * Opened by a tap on a recording notification: hands the notification's data ("notificationData":
 * uniqueCode, recordId, businessType, from) to the mini-app that its unique code names, then
 * closes. Without a unique code it only closes.
 */
package com.calverex.smart.earphone.enhance.receiver

import android.app.Activity
import android.os.Bundle
import unnamed.Router2

class NotificationDataReceiverActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getBundleExtra("notificationData")
        if (!data?.getString("uniqueCode").isNullOrEmpty()) {
            Router2.open(Router2.buildRoute(this, "miniApp", data))
        }
        finish()
    }
}
