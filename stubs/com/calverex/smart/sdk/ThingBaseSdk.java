/*
 * Stand-in for the device SDK's base entry: the Application that the app started with, the SDK's
 * event bus, and the signed-in account's region. No account service can be had here, so there is
 * never a foreign account signed in.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;

import de.greenrobot.event.EventBus;
import unnamed.ServiceLocator;

public class ThingBaseSdk {

    public static Application getApplication() {
        Application app = ServiceLocator.getApplication();
        return app != null ? app : LauncherApplicationAgent.getInstance().getApplication();
    }

    /** The bus whose subscribers get events in their onEvent... methods. */
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /** True when the signed-in account is registered outside the app's home region. */
    public static boolean isForeignAccount() {
        return false;
    }
}
