/*
 * The whole-house service's cloud repository: asks the cloud whether the user's whole-house pro
 * mode is on and hands the answer (true or false) to the caller, or the cloud's error code and
 * message when the request fails.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.interf.IResponse
import com.calverex.smart.home.adv.api.interf.IWHCloudRepository

class WholeHouseCloudRepo : IWHCloudRepository {
    private val business = Business()

    @Suppress("UNCHECKED_CAST")
    override fun updateDiyHomeProModeStatus(response: IResponse<*>) {
        val callback = response as IResponse<Any?>
        business.asyncRequestBoolean(
            ApiParams("m.life.app.diyhome.pro.status", "1.0"),
            object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                    callback.onSuccess(bizResult == true)
                }
            },
        )
    }
}
