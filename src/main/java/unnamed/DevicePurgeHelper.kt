/*
 * Tells the cloud that the pairing tokens of a session are used up, for the devices the session
 * handed on, so that the cloud drops what it still holds for them under those tokens. Each token
 * goes as the short form that ActivatorFacade cuts from it. For a virtual device (no radio to
 * pair), the cloud takes the device's uuid under the session's token into a home and answers the
 * new device's id (activator.virtual.device.add, this build's own name).
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class DevicePurgeHelper : Business() {

    fun purge(homeId: Long, uuid: String?, token: String?, listener: ResultListener<String>) {
        val params = ApiParams("activator.virtual.device.add", "1.0")
        params.setSessionRequire(true)
        params.gid = homeId
        params.putPostData("uuid", uuid)
        params.putPostData("token", token)
        asyncRequest(params, String::class.java, listener)
    }

    fun purge(tokens: List<String>, devIds: List<String>) {
        val params = ApiParams("activator.token.purge", "1.0")
        params.setSessionRequire(true)
        params.putPostData("tokens", tokens.joinToString(","))
        params.putPostData("devIds", devIds.joinToString(","))
        asyncRequestBoolean(params, object : ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                AppLogger.d("tokens purged: $tokens")
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                AppLogger.d("tokens not purged: ${bizResponse?.errorCode} ${bizResponse?.errorMsg}")
            }
        })
    }
}
