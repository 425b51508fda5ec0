/*
 * Takes the actions of a screen camera call's alert (its reject button) to the call handler.
 */
package com.calverex.smart.camera.panelimpl.screen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ScreenCameraCallHandler;

public class ScreenCameraCallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenCameraCallHandler.getSharedInstance().handleNotificationAction(intent);
    }
}
