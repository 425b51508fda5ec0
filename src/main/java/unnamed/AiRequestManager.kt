/*
 * The cloud calls behind a door-bell call's AI voices. Each starts from a token for the device
 * (request), then lists the voices (queryAudioList) or sets one (setAudio) with that token.
 * Results come back on the main thread; a failed token request calls nothing back.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import java.util.ArrayList

class AiRequestManager : Business() {

    private fun <T> listener(success: (T?) -> Unit, failure: () -> Unit) = object : ResultListener<T> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = failure()
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) = success(bizResult)
    }

    fun request(devId: String, scene: String, callback: (String) -> Unit) {
        val params = ApiParams("smart.ipc.ai.token.get", "1.0")
        params.putPostData("devId", devId)
        params.putPostData("scene", scene)
        asyncRequest(params, String::class.java, listener({ token -> token?.let(callback) }, {}))
    }

    fun queryAudioList(token: String, callback: (Boolean, List<AudioBean>) -> Unit) {
        val params = ApiParams("smart.ipc.ai.audio.list", "1.0")
        params.putPostData("token", token)
        asyncArrayList(params, AudioBean::class.java,
            listener<ArrayList<AudioBean>>({ list -> callback(true, list ?: emptyList()) }, { callback(false, emptyList()) }))
    }

    fun setAudio(token: String, bean: AudioBean, onSuccess: () -> Unit, onFail: () -> Unit) {
        val params = ApiParams("smart.ipc.ai.audio.set", "1.0")
        params.putPostData("token", token)
        params.putPostData("audioId", bean.id)
        asyncRequest(params, listener<JSONObject>({ onSuccess() }, onFail))
    }
}
