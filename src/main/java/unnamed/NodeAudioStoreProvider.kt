/*
 * Supplies the node audio store on demand through the debug service. The result is null when the
 * service lookup yields nothing or the service returns no store, so callers must handle null.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.node.INodeAudioStore
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService

internal object NodeAudioStoreProvider : () -> INodeAudioStore? {
    /**
     * Gets NodeAudioStore instance via the debug service
     */
    private fun getNodeAudioStore(): INodeAudioStore? {
        Tracer.traceAt(0)
        Tracer.trace()
        // Looked up on every call, so nothing is cached between invocations.
        val debugService = serviceOf(AbsEarphoneEnhanceDebugService::class)
        Tracer.trace()
        return debugService?.getAudioStore().also {
            Tracer.trace()
            Tracer.traceAt(0)
            Tracer.traceAt(0)
        }
    }

    override fun invoke(): INodeAudioStore? {
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        return getNodeAudioStore().also {
            Tracer.trace()
            Tracer.traceAt(0)
            Tracer.trace()
        }
    }

}
