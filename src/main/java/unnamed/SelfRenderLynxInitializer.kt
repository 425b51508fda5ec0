/*
 * Sets up the GZL core and the Lynx engine once per process, either right away on the calling
 * thread or on a background thread. Both entry points go through `init`, which guards the work
 * with a volatile flag and a lock so that concurrent callers run setup only once. `initGzlCore`
 * runs before `initLynx`. Within `initLynx`, services are registered with `LynxServiceCenter`
 * before `LynxEnv` is initialized, and extensions, the bridge and behaviors are added afterwards.
 */
package unnamed

import android.app.Application
import android.content.pm.ApplicationInfo
import com.zenlanex.smart.gzlminiapp.core.difflayer.LynxDiffViewBridge
import com.zenlafen.service.devtool.LynxDevToolService
import com.zenlafen.service.http.LynxHttpService
import com.zenlafen.service.log.LynxLogService
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.service.LynxServiceCenter
import gzl.core.GZLCore
import kotlin.jvm.JvmStatic

/**
 * Lynx 初始化。
 */
object SelfRenderLynxInitializer {
    @Volatile
    private var initialized = false

    /**
     * 直接初始化。
     */
    @JvmStatic
    fun init(application: Application) {
        // Fast path without locking: once the flag is true, later calls return at once.
        if (initialized) return
        synchronized(this) {
            // Checked again under the lock, because another thread may have finished setup while
            // this one waited.
            if (initialized) return
            try {
                initGzlCore()
                initLynx(application)
            } catch (t: Throwable) {
                Logger2.d(TAG, "Init Lynx failed: ${t.message}")
            }
            // Set even when setup threw, so a failed attempt is only logged and is never retried.
            initialized = true
        }
    }

    /**
     * 延迟初始化（在后台执行）。
     */
    @JvmStatic
    fun initDeferred(application: Application) {
        if (initialized) {
            return
        }
        // The flag is checked before queuing, so a call made after setup has finished starts no
        // background task; `init` still guards against tasks that were already queued.
        ThreadUtils.executeInBackground { initOnBackground(application) }
    }

    private fun initOnBackground(application: Application) {
        init(application)
    }

    private fun initGzlCore() {
        val builder = GZLCore.Builder()
        builder.initV8Platform = false
        builder.logLevel = 5
        builder.build()
    }

    private fun initLynx(application: Application) {
        val mgr = LynxServiceCenter.inst()

        // The devtool service is registered only when `DebugSwitch` is on, and its sessions are
        // enabled only if the app is also built debuggable.
        if (DebugSwitch.isEnabled()) {
            mgr.registerService(LynxDevToolService.`INSTANCE`)
            if (isDebuggable(application)) {
                LynxDevToolService.`INSTANCE`.enableAllSessions()
            }
        }

        mgr.registerService(LynxLogService.`INSTANCE`)
        LynxConfigurator.init()

        mgr.registerService(LynxHttpService.`INSTANCE`)
        LynxEnv.inst().init(application, null, null, null)

        LynxExtensionRegistrar.register()
        LynxImageRegistrar.init()
        LynxEnv.inst().tryToLoadGzlBridge(true)
        LynxEnv.inst().addBehaviors(LynxDiffViewBridge.getBehaviors())

    }

    private fun isDebuggable(context: Application): Boolean {
        // Masks the `FLAG_DEBUGGABLE` bit out of the application flags; any nonzero result means
        // debuggable.
        return 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    private const val TAG = "SelfRenderLynxInitializer"

}
