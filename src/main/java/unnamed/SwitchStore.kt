/*
 * The recordings' cloud-sync switch in the cloud: register asks the cloud for the switch and hands
 * the answer to the given listener.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.bean.CloudSyncSwitchData
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class SwitchStore : Business() {
    fun register(listener: Business.ResultListener<CloudSyncSwitchData>) {
        val params = ApiParams(API_SWITCH_GET, "1.0")
        params.setSessionRequire(true)
        asyncRequest(params, CloudSyncSwitchData::class.java, listener)
    }

    companion object {
        const val API_SWITCH_GET = "earphone.cloud.sync.switch.get"
    }
}
