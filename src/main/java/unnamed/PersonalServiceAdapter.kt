/*
 * Satisfies the personal service core interface by forwarding each service query to a private
 * PersonalServiceApi, passing the possibly null listener through unchanged.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.api.IPersonalServiceCore
import com.calverex.smart.personal.core.bean.ServiceBean

class PersonalServiceAdapter : IPersonalServiceCore {
    private val serviceApi = PersonalServiceApi()
    override fun queryServices(homeId: Long, type: Int, listener: Business.ResultListener<ServiceBean>?
    ) {
        serviceApi.queryServices(homeId, type, listener)
    }
}
