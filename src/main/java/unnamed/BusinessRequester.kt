/*
 * Sends a session-bound request to the light library rule function list API, passing the caller's
 * business id, type and library types, and returns the reply through the inherited asynchronous
 * list call.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean

class BusinessRequester : Business() {
    companion object

    fun queryRuleFunctionList(
        bizId : String,
        bizType : Int,
        libTypes : String,
        listener : Business.ResultListener<ArrayList<LightAdvancedAbilityFunctionBean>>?
    ) {
        val params : ThingApiParams = ApiParams("m.light.library.rule.function.list", "1.0")
        // Marks the request as needing a logged-in session.
        params.setSessionRequire(true)
        params.putPostData("bizId", bizId)
        params.putPostData("bizType", bizType)
        params.putPostData("libTypes", libTypes)
        // The element class tells the list call which bean type the listener's results hold.
        asyncArrayList(params, LightAdvancedAbilityFunctionBean::class.java, listener)
    }
}
