/*
 * One check that runs before a mini app opens (a step of an EntranceChain). checkEntrance starts
 * it (start); a check that passes hands the builder to the next check (nextCheck), and after the
 * last one the callback hears success; a check that fails tells the callback itself. destroy stops
 * it and the checks after it.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

abstract class EntranceCheckBase {
    /** The check that runs after this one passes. */
    var next: EntranceCheckBase? = null

    @Suppress("UNCHECKED_CAST")
    open fun checkEntrance(builder: CheckTask.Builder, callback: IGZLResultCallback<GZLCheckResult<*>>?): CheckOutcome =
        start(builder, callback as IGZLResultCallback<GZLCheckResult<Any>>?)

    open fun start(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome =
        nextCheck(builder, callback)

    fun nextCheck(builder: CheckTask.Builder?, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckOutcome {
        val following = next ?: run {
            callback?.onResult(GZLCheckResult(true))
            return CheckOutcome.DONE
        }
        return following.start(builder, callback)
    }

    /** Fails the check: the callback hears the code and message. */
    protected fun fail(callback: IGZLResultCallback<GZLCheckResult<Any>>?, code: String, msg: String): CheckOutcome {
        callback?.onResult(GZLCheckResult(false, code, msg))
        return CheckOutcome.DONE
    }

    open fun destroy() {
        next?.destroy()
    }
}
