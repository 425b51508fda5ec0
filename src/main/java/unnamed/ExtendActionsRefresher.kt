/*
 * Asks the cloud for the extension actions of the current home's scenes (each with its title, icon
 * and executor address) and hands them to the action menu. A failed request is logged and leaves
 * the menu as it was.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.model.ext.ExtendItem
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ExtendActionsRefresher(private val menuLoader: ActionMenuLoader) {
    suspend fun execute(param: Unit) {
        val business = Business()
        val items = suspendCancellableCoroutine<List<ExtendItem>?> { continuation ->
            val homeId = SceneSwitches.currentSpaceId()
            val params = ApiParams(API_NAME, "1.0").apply { gid = homeId }
            params.putPostData("gid", homeId)
            business.asyncArrayList(params, ExtendItem::class.java, object : Business.ResultListener<ArrayList<ExtendItem>> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                    continuation.resume(bizResult.orEmpty())
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ExtendItem>?, apiName: String?) {
                    L.e("EditScene_ExtendActions", "refresh failed: errorCode=${bizResponse?.errorCode}, errorMsg=${bizResponse?.errorMsg}")
                    continuation.resume(null)
                }
            })
            continuation.invokeOnCancellation { business.cancelAll() }
        }
        if (items != null) menuLoader.updateExtensions(items)
    }

    companion object {
        const val API_NAME = "m.life.scene.construct.extend.action.list"
    }
}
