/*
 * Reports a page start's outcome to the sink at most once, whether it succeeded or failed.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.view.render.selfrender.LynxStartResultSink

import java.util.concurrent.atomic.AtomicBoolean

class ErrorReporter(private val sink: LynxStartResultSink) {
    private val reported = AtomicBoolean(false)

    fun reportFailure(pagePath: String?, packageSource: PageData, error: EngineError) {
        // The atomic swap lets only the first report through, even across threads, and later calls
        // are ignored.
        if (!reported.compareAndSet(false, true)) {
            return
        }
        // A null page path is sent as an empty string.
        sink.onResult("fail", error.code, error.message, pagePath ?: "", packageSource.value)
    }

    fun reportSuccess(pagePath: String?, packageSource: PageData) {
        if (!reported.compareAndSet(false, true)) {
            return
        }
        sink.onResult("success", 0, "", pagePath ?: "", packageSource.value)
    }

    companion object
}
