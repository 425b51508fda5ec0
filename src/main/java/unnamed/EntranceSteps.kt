/*
 * The checks of an entrance chain (IdeaEntranceCheck), in their order:
 * - TokenCheckStep: the debug session's token is there;
 * - PreCheckStep: there is a mini app to open;
 * - ResultStep: keeps the caller's callback; the checks after it report only failures, and the
 *   success goes out when the opening is finished (finish);
 * - InfoCheckStep: the mini app's info, from the builder or from the infos of this run;
 * - EnvCheckStep: the phone is online;
 * - ConfigCheckStep: the info says where the mini app's package is;
 * - PackageCheckStep: the package is in the mini app's folder, downloaded there (MiniAppDirs) when
 *   it is not;
 * - LaunchCheckStep: the mini app takes its info.
 * A failing check tells the callback its key (token, pre, info, env, config, package) and why.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

class TokenCheckStep(private val token: String) : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome =
        if (token.isEmpty()) fail(callback, "token", "no debug session token") else nextCheck(builder, callback)
}

class PreCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome =
        if (builder?.miniApp == null) fail(callback, "pre", "no mini app to open") else nextCheck(builder, callback)
}

class ResultStep : EntranceCheckBase() {
    private var callback: IGZLResultCallback<GZLCheckResult<Any>>? = null

    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome {
        this.callback = callback
        return nextCheck(builder, object : IGZLResultCallback<GZLCheckResult<Any>> {
            override fun onResult(result: GZLCheckResult<Any>) {
                if (!result.isSuccess) {
                    this@ResultStep.callback = null
                    callback?.onResult(result)
                }
            }
        })
    }

    /** The opening is finished: the caller hears success (once). */
    fun finish() {
        callback?.onResult(GZLCheckResult(true))
        callback = null
    }
}

class InfoCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome {
        val info = builder?.miniAppInfo ?: MiniAppInfoCache.getInstance().get(builder?.miniApp?.miniAppId)
            ?: return fail(callback, "info", "no info of mini app ${builder?.miniApp?.miniAppId}")
        builder?.miniAppInfo = info
        return nextCheck(builder, callback)
    }
}

class EnvCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome =
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) fail(callback, "env", "no network") else nextCheck(builder, callback)
}

class ConfigCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome =
        if (builder?.miniAppInfo?.codeDownloadUrl.isNullOrEmpty()) fail(callback, "config", "no package url") else nextCheck(builder, callback)
}

class PackageCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome {
        val miniApp = builder?.miniApp
        if (MiniAppDirs().hasPackage(miniApp)) return nextCheck(builder, callback)
        ThreadUtils.executeOnSharedPool {
            val result = MiniAppDirs().download(miniApp, builder?.miniAppInfo, DownloadConfig.isUseGzip(), 0)
            ThreadUtils.runOnMainThread {
                if (result == MiniAppDirs.DOWNLOAD_OK) nextCheck(builder, callback)
                else fail(callback, "package", "download package failed code=$result")
            }
        }
        return CheckOutcome.WAITING
    }
}

class LaunchCheckStep : EntranceCheckBase() {
    override fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome {
        builder?.miniApp?.miniAppInfo = builder?.miniAppInfo
        return nextCheck(builder, callback)
    }
}
