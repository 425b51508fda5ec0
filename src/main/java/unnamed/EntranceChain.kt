/*
 * The checks that run before a mini app opens, in the order they were added, each handing on to
 * the next (EntranceCheckBase.nextCheck). A chain that needs no token leaves its token check out.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

class EntranceChain(private val token: String, private val needToken: Boolean) {
    private val steps = ArrayList<EntranceCheckBase>()

    fun addStep(step: EntranceCheckBase): EntranceChain {
        if (step is TokenCheckStep && !needToken) return this
        steps.lastOrNull()?.next = step
        steps += step
        return this
    }

    fun checkEntrance(builder: CheckTask.Builder, callback: IGZLResultCallback<GZLCheckResult<*>>?): CheckOutcome {
        val first = steps.firstOrNull() ?: run {
            callback?.onResult(GZLCheckResult<Any>(true))
            return CheckOutcome.DONE
        }
        return first.checkEntrance(builder, callback)
    }

    fun destroy() {
        steps.firstOrNull()?.destroy()
    }
}
