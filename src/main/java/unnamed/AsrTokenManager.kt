/*
 * Keeps one ASR token per context (device, business type and languages), asked for from the ASR
 * cloud when none is kept or a refresh is forced.
 */
package unnamed

import com.calverex.smart.earphone.enhance.asr.CoreModuleApi
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap

object AsrTokenManager {
    private val tokens = ConcurrentHashMap<String, String>()

    fun prepareToken(context: ManagerContext, callback: IResultCallback?, refresh: Boolean) {
        if (!refresh && tokens.containsKey(context.key)) {
            callback?.onSuccess()
            return
        }
        CoreModuleApi.requestToken(context.deviceId, context.fromLang, context.toLang) { token, code, error ->
            if (token != null) {
                tokens[context.key] = token
                callback?.onSuccess()
            } else {
                callback?.onError(code, error)
            }
        }
    }
}
