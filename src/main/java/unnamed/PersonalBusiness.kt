/*
 * The personal center's cloud requests: the parent authorization of the signed-in account.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.business.ParentAuthorizeInfo

class PersonalBusiness : Business() {
    fun queryParentAuthorizeInfo(listener: Business.ResultListener<ParentAuthorizeInfo>) {
        val params = ApiParams("m.personal.parent.authorize.get", "1.0")
        params.setSessionRequire(true)
        asyncRequest(params, ParentAuthorizeInfo::class.java, listener)
    }
}
