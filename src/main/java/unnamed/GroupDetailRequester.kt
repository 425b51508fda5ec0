/*
 * Asks the cloud for a light group's detail (GroupDetailBean); onDestroy drops the pending request.
 * The cloud API name is this build's own ("m.light.group.detail.get": the tree names none).
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.light.group.device.manager.bean.GroupDetailBean

class GroupDetailRequester : Business() {
    fun requestDetail(groupId: Long, listener: Business.ResultListener<GroupDetailBean>) {
        val params = ApiParams("m.light.group.detail.get", "1.0")
        params.putPostData("groupId", groupId)
        asyncRequest(params, GroupDetailBean::class.java, listener)
    }
}
