/*
 * At startup, run() checks once which process it is in and, only in the main process, gives the
 * application a fresh scheduler to receive activity lifecycle callbacks.
 */
package com.calverex.smart.tangramdefaultstartup;

import androidx.annotation.Keep;

import com.calverex.smart.android.tangram.scheduler.TangramConfigScheduler;
import com.calverex.smart.api.start.LauncherApplicationAgent;

import unnamed.ServiceLocator;
import unnamed.StartUpTask;

/**
 * Registers the Tangram config scheduler for activity lifecycle callbacks in the main process.
 */
@Keep
public class StartUpConfig extends StartUpTask {
    @Override
    public void run() {
        // Other processes skip this branch, so no scheduler is registered there.
        if(LauncherApplicationAgent.getInstance().isMainProcess()){
            // No reference is kept here, so the application's callback list is the only holder of
            // this scheduler.
            ServiceLocator.getApplication().registerActivityLifecycleCallbacks(new TangramConfigScheduler());
        }
    }
}
