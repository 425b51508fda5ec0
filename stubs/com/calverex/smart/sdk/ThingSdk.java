/*
 * Stand-in for the device SDK's entry: the Application that the app started with and the SDK's
 * event bus.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class ThingSdk {

    public static Application getApplication() {
        return ThingBaseSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return ThingBaseSdk.getEventBus();
    }
}
