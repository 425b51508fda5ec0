/*
 * Startup pipeline step that logs its run, then starts AutoPageTracker with the application
 * object, in the main process only.
 */
package com.calverex.smart.auto.page.track

import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.api.start.LauncherApplicationAgent
import unnamed.AppLogger4
import unnamed.ServiceLocator

/**
 * description :自动页面追踪启动管道
 */
class AutoPageTrackerPipeLine : AbstractPipeLineRunnable() {
    override fun run() {
        AppLogger4.log("AutoPageTrackerPipeLine run")
        // 仅在主进程中启动页面追踪
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            // Gets the tracker from holder and passes it the application from ServiceLocator.
            AutoPageTracker.holder.get().start(ServiceLocator.getApplication())
        }

    }
}
