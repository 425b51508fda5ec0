/*
 * Loads language data for each entry of the mini app's h1() collection and injects it into the
 * mini app as a JavaScript file. A cached copy is used when one exists; otherwise the data is
 * fetched on the IO dispatcher. a() drives the whole process, and each per-entry outcome is posted
 * on the live bus. injectLangData stores the data on the entry before handing it to injectI18n.
 * The language is looked up once and reused for every cache read and fetch.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.app.FunctionResultBean
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.functional.EventDefineOfGZLInnerFunctionalEvent
import com.zenlanex.smart.gzlminiapp.core.i18n.IGZLi18nManager
import com.calverex.android.eventbus.ThingLiveBus

/**
 * @Description  功能 国际化管理类
 */
internal class FunctionI18nManager(private var checkBuilder: CheckTask.Builder) : IGZLi18nManager {

    /**
     * Starts as success and stays that way when there are no entries. It is replaced only by
     * awaited fetch results, so when several fetches are awaited, the last one decides the
     * returned value.
     */
    @WorkerThread
    override suspend fun a(): GZLCheckResult<String> {
        var checkResult = GZLCheckResult<String>(true)
        val isListNonEmpty = checkBuilder.miniApp?.h1().isNullOrEmpty().not()
        if (!isListNonEmpty) {
            return checkResult
        }
        val functionList = checkBuilder.miniApp?.h1() ?: return checkResult
        functionList.forEach { (key, miniApp) ->
            val functionId = miniApp.appId
            if (functionId.isEmpty()) {
                // Entries with an empty appId are skipped silently, and nothing is posted for
                // them.
                return@forEach
            }
            // In debug mode the version is "0" and the cache is never read, so every entry is
            // fetched remotely.
            val isDebug = SmartApiFacade.isDebugMode()
            val version = if (isDebug) "0" else FunctionDataStore.getLocalData(
                DataType.FUNCTIONAL,
                functionId,
                "",
                resolveLanguage()
            )
            val cache =
                if (isDebug) null else FunctionDataStore.getCachedData(functionId, "", version, resolveLanguage())
            // A cache hit posts success before injecting and skips the remote fetch entirely.
            if (!cache.isNullOrEmpty()) {
                postResult(GZLCheckResult(true, key))
                injectLangData(key, cache)
                return@forEach
            }

            // One fetch is launched per entry that misses the cache. If awaiting is not required,
            // the fetch keeps running after a() moves on, and its outcome arrives only through
            // postResult.
            val checkFunctionTask = CoroutineLauncher.async(ScopeFactory.create(DispatcherProvider.io())) {
                val fetchResult = FunctionDataStore.fetchData(
                    DataType.FUNCTIONAL,
                    functionId,
                    "",
                    version,
                    resolveLanguage(), null
                )
                if (fetchResult.isSuccess) {
                    // A successful fetch with no data injects "{}", so the entry still receives an
                    // empty object.
                    injectLangData(key, fetchResult.data ?: "{}")
                } else {
                    // On failure, the timeout is tracked and the error is reported, then a false
                    // result is posted for this key.
                    FunctionTrackUtils.reportTimeout(
                        miniApp.miniFunctionInfo,
                        checkBuilder.getTrackInfo(),
                        fetchResult.errorMessage
                    )
                    checkBuilder.miniApp?.r1()?.functionErrorReporter?.reportFunctionError(
                        miniApp.miniFunctionInfo,
                        fetchResult.errorMessage
                    )
                }
                postResult(GZLCheckResult(fetchResult.isSuccess, key))
                return@async fetchResult
            }
            // only wait for the remote result when the mini app requires it
            if (checkBuilder.miniApp?.shouldAwaitFunctionCheck() == true) {
                checkResult = checkFunctionTask.await()
            }
        }
        return checkResult
    }

    override fun b(): CheckTask.Builder {
        return checkBuilder
    }

    override fun c(): Boolean = false

    companion object {
        private const val INJECT_FILE_NAME = "i18n.js"
        private const val TAG = "GZLFunctionali18nManager"

        fun injectI18n(miniApp: MiniApp, functionId: String, langData: String) {
            val injectJS = GlobalsBuilder().withLangData(functionId, langData).build(GlobalsBuilder.Engine.V8)
            // When S0() is null, nothing is injected and nothing is logged.
            miniApp.S0()?.let {
                Logger2.debug(TAG, injectJS)
                it.e(injectJS, INJECT_FILE_NAME, object : IGZLResultCallback2 {
                    override fun onSuccess(result: Any?) {
                        logInjectSuccess(result as String?)
                    }

                    override fun onFail(result: Any?) {
                        logInjectFailure(result as String?)
                    }

                    fun logInjectFailure(result: String?) {
                        I18nDiagnostics.instance.logError("function $functionId inject i18n failed")
                        Logger2.warn(TAG, "function $functionId inject i18n failed for $result")
                    }

                    fun logInjectSuccess(result: String?) {
                        I18nDiagnostics.instance.logInfo("function $functionId inject i18n success $langData")
                    }
                })
            }
        }

        /**
         * Broadcasts a per-entry check result to listeners of the inner functional event.
         */
        fun postResult(result: GZLCheckResult<FunctionResultBean>) {
            ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java).b().send(result)
        }
    }

    private fun resolveLanguage(): String {
        return language
    }

    /**
     * This does nothing if the key is no longer in the collection. langData is assigned before
     * injection, so it is kept even if injection throws, and the exception is printed rather than
     * propagated.
     */
    private fun injectLangData(functionKey: String, i18nData: String) {
        checkBuilder.miniApp?.h1()?.get(functionKey)?.let { miniFunctionApp ->
            miniFunctionApp.langData = i18nData
            try {
                injectI18n(checkBuilder.miniApp!!, miniFunctionApp.appId, i18nData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resolved on first use and kept for the lifetime of this manager, so a later language change
     * is not seen.
     */
    private val language by lazy {
        SmartApiFacade.getLanguage(MiniAppManager.context)
    }
}
