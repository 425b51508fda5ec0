/*
 * Supplies the pipeline with one JS source, plugin_constants.js, whose text GlobalsBuilder
 * generates from the given constants for the V8 engine.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact

class PluginConstantsArtifact(
    private val constants: String,
) : SingleJsArtifact {
    /**
     * Built on first access and then reused, so repeated createLoadables calls don't rebuild the
     * script.
     */
    private val lazyScript: String by lazy {
        GlobalsBuilder()
            .setConstants(constants)
            .build(GlobalsBuilder.Engine.V8)
    }

    private val script: String get() = lazyScript

    override fun install(pipeline: JsPipeline) {
        super.install(pipeline)
    }

    override fun createLoadables(jsPipeline: JsPipeline): List<JsLoadable> {
        return listOf(
            JsSource("plugin_constants.js", script),
        )
    }
}
