/*
 * Injects external scripts into web view pages and into a JS pipeline once the mini app reports it
 * is ready. Every public method posts its work to the handler, so state changes run one at a time,
 * in the order they were posted. Readiness, the pipeline and the views can arrive in any order,
 * and whichever arrives last starts the injection. Fetch results are also posted back to the
 * handler before they touch a view or the pipeline.
 */
package unnamed

import android.os.Handler
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsArtifact
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline
import com.zenlanex.smart.gzlminiapp.open.bean.ExternalScript

internal class ExternalScriptManager(
    private val handler: Handler,
) : Loggable by TagLogger2("ExternalScriptManager(#{id})") {

    /**
     * Once this is set it is never cleared, and every step run on the handler checks it, so queued
     * tasks and late fetch results do nothing after destruction.
     */
    private var destroyed: Boolean = false
    /**
     * Holds injection back until onMiniAppReady, which flushes the pending view and pipeline
     * scripts.
     */
    private var miniAppReady: Boolean = false
    private val viewScripts: MutableSet<ExternalScript> = mutableSetOf()
    private val pipelineScripts: MutableSet<ExternalScript> = mutableSetOf()
    /**
     * Holds one ScriptFetcher per script, created lazily by getOrPut and shared by view and
     * pipeline injection of that script.
     */
    private val scriptLoaders = mutableMapOf<ExternalScript, ScriptFetcher>()
    private val views: MutableList<IWebViewPage> = mutableListOf()
    private var pipeline: JsPipeline? = null

    /**
     * Returns whether the task was queued, not whether destruction has run, and tasks queued
     * earlier still run first.
     */
    fun requestDestroy(): Boolean = handler.post {
        destroyNow()
    }

    private fun destroyNow() {
        if (destroyed) {
            return
        }
        views.clear()
        pipeline = null
        miniAppReady = false
        destroyed = true
    }

    fun attachPipeline(jsPipeline: JsPipeline): Boolean = handler.post {
        onPipelineReady(jsPipeline)
    }

    fun addView(pageId: String, view: IWebViewPage) = handler.post {
        onViewAdded(view, pageId)
    }

    fun removeView(pageId: String, view: IWebViewPage) = handler.post {
        onViewRemoved(view, pageId)
    }

    fun notifyMiniAppReady() = handler.post {
        onMiniAppReady()
    }

    private fun onPipelineReady(p: JsPipeline) {
        if (destroyed) {
            return
        }
        if (isEnabled(LogLevel.D)) logD("onJsPipelineReady")
        pipeline = p
        // If the app is not ready yet, injectPipelineScripts runs these scripts later. A second
        // pipeline replaces the first and gets every script again.
        if (miniAppReady) {
            pipelineScripts.forEach { injectScript(p, it) }
        }
    }

    private fun onViewAdded(view: IWebViewPage, pageId: String) {
        if (destroyed) {
            return
        }
        if (isEnabled(LogLevel.D)) logD("onViewReady pageId=${pageId}")
        // The views are held in a list, so add returns true even for a view that is already
        // present, and that view is injected again.
        val success = views.add(view)
        if (success && miniAppReady) {
            viewScripts.forEach { injectIntoView(view, it) }
        }
    }

    private fun onViewRemoved(view: IWebViewPage, pageId: String) {
        if (destroyed) {
            return
        }
        if (isEnabled(LogLevel.D)) logD("removeView pageId=${pageId}")
        views.remove(view)
    }

    private fun onMiniAppReady() {
        if (destroyed) {
            return
        }
        if (isEnabled(LogLevel.D)) logD("MiniAppReady")
        // This guard makes repeated ready notifications do nothing.
        if (!miniAppReady) {
            miniAppReady = true
            injectViewScripts()
            injectPipelineScripts()
        }
    }

    private fun injectViewScripts() {
        views.forEach { view ->
            viewScripts.forEach { plugin ->
                this.injectIntoView(view, plugin)
            }
        }
    }

    private fun injectPipelineScripts() {
        // With no pipeline yet, nothing is injected here, and onPipelineReady injects once the
        // pipeline arrives.
        pipeline?.let { pipeline ->
            pipelineScripts.forEach { external ->
                injectScript(pipeline, external)
            }
        }
    }

    private fun injectScript(pipeline: JsPipeline, script: ExternalScript) {
        if (destroyed) {
            return
        }
        val loader = scriptLoaders.getOrPut(script) {
            ScriptFetcher(script)
        }
        // The result is posted back to the handler and checked against destroyed. A failed result
        // becomes null through getOrNull and is dropped without a log.
        loader.fetch { result ->
            handler.post {
                if (destroyed) {
                    return@post
                }
                result.getOrNull()?.let { data ->
                    pipeline.v(ScriptArtifact(script, data))
                }
            }
        }
    }

    private fun injectIntoView(
        view: IWebViewPage,
        plugin: ExternalScript,
    ) {
        if (destroyed) {
            return
        }
        val loader = scriptLoaders.getOrPut(plugin) {
            ScriptFetcher(plugin)
        }
        loader.fetch { result ->
            handler.post {
                if (destroyed) {
                    return@post
                }
                result.getOrNull()?.let { data ->
                    view.k(data)
                }
            }
        }
    }

    private class ScriptArtifact(
        private val script: ExternalScript,
        private val code: String,
    ) : JsArtifact {
        /**
         * Always yields exactly one JsSource, named after the script and holding the fetched code.
         */
        override fun d(jsPipeline: JsPipeline): List<JsLoadable> {
            return listOf(JsSource(script.name, code))
        }
    }
}
