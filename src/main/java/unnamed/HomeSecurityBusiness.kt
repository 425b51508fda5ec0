/*
 * Requests a home's security check from the API, parsed into HomeCheckBean, and starts the
 * security-link service for a home; the two methods share no state and can be called in any order.
 */
package unnamed

import com.calverex.sdk.security.link.api.AbsThingSecurityLink
import com.calverex.sdk.security.link.api.callback.IThingSecurityLinkCallback
import com.calverex.security.armed.bean.HomeCheckBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class HomeSecurityBusiness : Business() {
    fun requestHomeCheck(homeId: Long, listener: Business.ResultListener<HomeCheckBean>) {
        val params: ThingApiParams = ApiParams("thing.m.security.home.check", "1.0")
        // The home id is sent as the request's group id.
        params.setGid(homeId)
        asyncRequest(params, HomeCheckBean::class.java, listener)
    }

    fun initSecurityLink(homeId: Long, callback: IThingSecurityLinkCallback) {
        val link: AbsThingSecurityLink? = ServiceManager.getInstance()
            .findService(AbsThingSecurityLink::class.java.getName()) as AbsThingSecurityLink?
        if (link != null) {
            link.initWithHomeId(homeId, "", callback)
        }
    }

    companion object
}
