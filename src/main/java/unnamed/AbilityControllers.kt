/*
 * The controllers that send a space ability's new value to its device. The switch controller is
 * given a boolean ability's current value and switches it: it publishes the other value to the
 * ability's data point, keeps the sent value in the ability, tells the space store that the layout
 * changed, and reports whether the device took it.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object AbilityControllers {
    @JvmField
    val switchController = SwitchController()

    class SwitchController {
        suspend fun setValue(ability: Ability, current: Boolean, done: (Boolean) -> Unit) {
            val devId = ability.devId
            val dpId = ability.dpId
            if (devId.isNullOrEmpty() || dpId.isNullOrEmpty()) {
                done(false)
                return
            }
            val next = !current
            val sent = suspendCancellableCoroutine { cont ->
                ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(mapOf(dpId to next)), object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        AppLogger6.info("switch $devId/$dpId failed: $code $error")
                        if (cont.isActive) cont.resume(false)
                    }

                    override fun onSuccess() {
                        if (cont.isActive) cont.resume(true)
                    }
                })
            }
            if (sent) {
                ability.value = next
                SpaceRepository.getInstance().notifyUpdate(true, false, false)
            }
            done(sent)
        }
    }
}
