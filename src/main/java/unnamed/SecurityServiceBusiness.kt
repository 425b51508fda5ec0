/*
 * Wraps two asynchronous network requests keyed by a group id. The first reports through the
 * listener whether a service exists, as a Boolean. The second fetches service configuration as a
 * list of ThirdServiceInfo.
 */
package unnamed

import com.calverex.security.armed.bean.ThirdServiceInfo
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class SecurityServiceBusiness : Business() {
    fun checkServiceExists(gid: Long, resultListener: ResultListener<Boolean>) {
        val params: ThingApiParams = ApiParams("thing.m.security.smart.basic.service.exist", "1.0")
        params.setGid(gid)
        asyncRequestBoolean(params, resultListener)
    }

    fun queryServiceConfig(gid: Long, resultListener: ResultListener<ArrayList<ThirdServiceInfo>>) {
        // Uses API version 2.0, while the existence check uses 1.0. The response is parsed into
        // ThirdServiceInfo elements.
        val params: ThingApiParams = ApiParams("thing.m.security.smart.basic.service.config.get", "2.0")
        params.setGid(gid)
        asyncArrayList(params, ThirdServiceInfo::class.java, resultListener)
    }

    companion object
}
