/*
 * Assembles GlobalsBuilder instances that hold the launch-time globals for a mini app, read from
 * the capsule manager, SmartApiFacade, EventTracker and AppLaunchConfig. The two long builders
 * fill the same fields in the same order. They differ only in how device info is obtained: one
 * creates a navigator from the MiniApp, and the other reuses an existing navigator or a fresh
 * DeviceInfo3. The MiniAppInfo builder carries only that info and two flags.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion

object MiniAppUrlFactory {

    @JvmStatic
    fun fromMiniApp(
        miniApp: MiniApp?,
        isFullScreen: Boolean,
        themeMap: Map<String, Any?>?,
        onIde: Boolean,
        referrer: String?
    ): GlobalsBuilder {
        // A null miniApp gives a null id, which is still passed on to the page-loader and
        // EventTracker lookups.
        val miniAppId = miniApp?.a1()
        val capsuleManager = MiniAppCapsuleManager.getInstance()
        val recordPage = capsuleManager.getPageLoader(miniAppId)
        // When no page loader is recorded for this id, a new MiniAppRecord on the app context is
        // used instead.
        val currentRecordPage = recordPage ?: MiniAppRecord(AppContext.getContext())
        val navigator = capsuleManager
            .createNavigator(AppContext.getContext(), isFullScreen, miniApp)
        val titleBar = capsuleManager.titleBar
        // When the capsule manager has no title bar, default CutoutInsets are used.
        val cutoutInsets = titleBar ?: CutoutInsets()
        val deviceToken = SmartApiFacade.getDeviceId()
        val envSetting = SmartApiFacade.getEnvSetting()

        // The zeros and false given to setDeviceInfo are fixed here. Runtime reads "debug" or
        // "release" from the app flag, and launch info reads "cached" or "uncached" from
        // EventTracker.
        val globalsBuilder = GlobalsBuilder()
            .setDeviceInfo(navigator, deviceToken, 0, 0, false)
            .cutoutInsets(cutoutInsets)
            .setAppRecord(currentRecordPage, GZLMiniAppVersion.b(), envSetting)
            .setRuntime("web", if (AppContext.isDebug()) "debug" else "release", onIde, capsuleManager.getMode())
            .setLaunchInfo(
                EventTracker.getSequence(miniAppId),
                MiniAppLevelHelper.getLevel(AppContext.getContext()).getName(),
                if (EventTracker.isCached(miniAppId)) "cached" else "uncached",
                EventTracker.getScene(miniAppId)
            )
            .setReferrer(referrer)
            .setTheme(themeMap)
            .setConfig(AppLaunchConfig.getConfig())
            .put("debugLangOn", SmartApiFacade.isDebugMode())

        return globalsBuilder
    }

    @JvmStatic
    fun fromMiniAppInfo(info: MiniAppInfo, rateOn: Boolean): GlobalsBuilder {
        return GlobalsBuilder()
            .miniAppInfo(info)
            .put("rateOn", rateOn)
            .put("isPreload", false)
    }

    @JvmStatic
    fun fromMiniAppId(
        miniAppId: String?,
        themeMap: Map<String, Any?>?,
        onIde: Boolean,
        referrer: String?
    ): GlobalsBuilder {
        val capsuleManager = MiniAppCapsuleManager.getInstance()
        val recordPage = capsuleManager.getPageLoader(miniAppId)
        val currentRecordPage = recordPage ?: MiniAppRecord(AppContext.getContext())

        val navigator1 = capsuleManager.getNavigator()
        // No navigator is created here. A missing one is replaced by a DeviceInfo3 built on the
        // app context.
        val navigator = navigator1 ?: DeviceInfo3(AppContext.getContext())

        val titleBar = capsuleManager.titleBar
        val cutoutInsets = titleBar ?: CutoutInsets()
        val deviceToken = SmartApiFacade.getDeviceId()
        val envSetting = SmartApiFacade.getEnvSetting()

        val globalsBuilder = GlobalsBuilder()
            .setDeviceInfo(navigator, deviceToken ?: "")
            .cutoutInsets(cutoutInsets)
            .setAppRecord(currentRecordPage, GZLMiniAppVersion.b(), envSetting)
            .setRuntime("web", if (AppContext.isDebug()) "debug" else "release", onIde, capsuleManager.getMode())
            .setLaunchInfo(
                EventTracker.getSequence(miniAppId),
                MiniAppLevelHelper.getLevel(AppContext.getContext()).getName(),
                if (EventTracker.isCached(miniAppId)) "cached" else "uncached",
                EventTracker.getScene(miniAppId)
            )
            .setReferrer(referrer)
            .setTheme(themeMap)
            .setConfig(AppLaunchConfig.getConfig())
            .put("debugLangOn", SmartApiFacade.isDebugMode())

        return globalsBuilder
    }
}
