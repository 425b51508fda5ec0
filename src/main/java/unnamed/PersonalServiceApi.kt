/*
 * The personal center's service list request: the services of one type that a home offers.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.ServiceBean

class PersonalServiceApi : Business() {
    fun queryServices(homeId: Long, type: Int, listener: Business.ResultListener<ServiceBean>?) {
        val params = ApiParams("m.personal.service.list", "1.0")
        params.setSessionRequire(true)
        params.setGid(homeId)
        params.putPostData("type", type)
        asyncRequest(params, ServiceBean::class.java, listener)
    }
}
