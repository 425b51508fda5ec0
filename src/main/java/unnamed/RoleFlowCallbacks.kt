/*
 * The callbacks that RoleListHolder hands to FamilyRoleApi: each sends the request's reply into its
 * flow as a ThingResult and closes the flow. The close actions run when such a flow closes or its
 * collector cancels; the request holds nothing to release.
 */
package unnamed

import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import kotlinx.coroutines.channels.ProducerScope

open class RoleFlowCallback<T>(private val scope: ProducerScope<ThingResult<T>>) : FamilyRoleApi.Callback<T> {
    override fun onSuccess(data: T) {
        scope.trySend(ThingResult.Success(data))
        scope.close()
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        scope.trySend(ThingResult.Failure(errorCode, errorMsg))
        scope.close()
    }
}

class RoleNameCallback(scope: ProducerScope<ThingResult<Boolean>>) : RoleFlowCallback<Boolean>(scope)

class RoleInfoCallback(scope: ProducerScope<ThingResult<HomeRoleInfoBean>>) : RoleFlowCallback<HomeRoleInfoBean>(scope)

class RolePermissionCallback(scope: ProducerScope<ThingResult<Boolean>>) : RoleFlowCallback<Boolean>(scope)

class ResourceListCallback(scope: ProducerScope<ThingResult<ArrayList<HomeResourceBean>>>) :
    RoleFlowCallback<ArrayList<HomeResourceBean>>(scope)

class RoleDeleteCallback(scope: ProducerScope<ThingResult<Boolean>>) : RoleFlowCallback<Boolean>(scope)

object RoleNameCloseAction : () -> Unit {
    override fun invoke() {}
}

object RoleInfoCloseAction : () -> Unit {
    override fun invoke() {}
}

object RolePermissionCloseAction : () -> Unit {
    override fun invoke() {}
}

object ResourceListCloseAction : () -> Unit {
    override fun invoke() {}
}

object RoleDeleteCloseAction : () -> Unit {
    override fun invoke() {}
}
