/*
 * The health center's cloud calls, under this build's own names: whether the entrance shows for
 * the user (m.life.app.health.center.entrance), the product id of its panel
 * (m.life.app.health.center.pid) and that product (m.life.app.health.center.product). Each answer
 * goes to the listener; a failure to onError with the cloud's code and message.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.ProductBean

class HealthCenterRepository : Business() {

    fun checkEntrance(listener: HealthResultListener) {
        asyncRequestBoolean(ApiParams("m.life.app.health.center.entrance", "1.0"), object : ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) =
                listener.onResult(bizResult == true, "")

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) = fail(bizResponse, listener)
        })
    }

    fun getPidFromServer(listener: HealthResultListener) {
        asyncRequest(ApiParams("m.life.app.health.center.pid", "1.0"), String::class.java, object : ResultListener<String> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) =
                listener.onResult(!bizResult.isNullOrEmpty(), bizResult.orEmpty())

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) = fail(bizResponse, listener)
        })
    }

    fun getProductInfo(pid: String, listener: HealthResultListener) {
        val params = ApiParams("m.life.app.health.center.product", "1.0").apply { putPostData("productId", pid) }
        asyncRequest(params, ProductBean::class.java, object : ResultListener<ProductBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ProductBean?, apiName: String?) {
                bizResult?.let { listener.onProductResult(it) }
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ProductBean?, apiName: String?) = fail(bizResponse, listener)
        })
    }

    private fun fail(response: BusinessResponse?, listener: HealthResultListener) =
        listener.onError(response?.errorCode.orEmpty(), response?.errorMsg.orEmpty())
}
