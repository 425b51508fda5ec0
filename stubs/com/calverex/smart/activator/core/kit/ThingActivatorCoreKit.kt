/*
 * Stand-in for the pairing SDK's core kit: it hands out the activator that the app registers as
 * its active manager (the app's unnamed.ActivatorFacade; the device link it activates through is
 * ThingActivatorDeviceCoreKit's). Its common business calls (the gateways' sub-device abilities,
 * binding sub-devices to a gateway, the manual binding page, a pairing token) are cloud requests.
 * Its Matter operations are the Matter plug-in's activator.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.activator.core.kit.inter.IThingMatterOperate
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

object ThingActivatorCoreKit {
    private var activeManager: IThingActivator? = null
    private val commonBizOpt = CommonBizOpt()

    /** The activator that the app registered (setActiveManager). */
    @JvmStatic
    fun getActiveManager(): IThingActivator = checkNotNull(activeManager) { "no activator registered" }

    @JvmStatic
    fun setActiveManager(activator: IThingActivator) {
        activeManager = activator
    }

    @JvmStatic
    fun getCommonBizOpt(): CommonBizOpt = commonBizOpt

    /** The Matter operations, on the Matter plug-in's activator. */
    @JvmStatic
    fun getMatterOperateManager(): IThingMatterOperate = object : IThingMatterOperate {
        private fun activator() = PluginManager.service(IThingMatterDevicePlugin::class.java).matterDevActivatorInstance

        override fun parseSetupCode(setupCode: String): SetupPayload? = activator().parseSetupCode(setupCode)

        override fun connectDevice(builder: ConnectDeviceBuilder) = activator().connectDevice(builder)

        override fun cancelActivator() = activator().cancelActivator()
    }

    class CommonBizOpt {
        private val business = Business()

        /** The sub-device abilities of each gateway. */
        fun x0(gwIds: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean>>) {
            val params = ApiParams("activator.gateway.property.list", "1.0")
            params.setSessionRequire(true)
            params.putPostData("gwIds", gwIds.joinToString(","))
            business.asyncArrayList(params, GatewayPropertyBean::class.java, object : Business.ResultListener<ArrayList<GatewayPropertyBean>> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                    listener.onSuccess(bizResponse, bizResult, apiName)

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) =
                    listener.onFailure(bizResponse, bizResult, apiName)
            })
        }

        /** Binds activated sub-devices to a gateway. */
        fun A0(gwId: String, subDevIds: List<String>, listener: Business.ResultListener<Boolean>) {
            val params = ApiParams("activator.gateway.sub.bind", "1.0")
            params.setSessionRequire(true)
            params.putPostData("gwId", gwId)
            params.putPostData("subDevIds", subDevIds.joinToString(","))
            business.asyncRequestBoolean(params, listener)
        }

        /** A pairing token for the space. */
        fun K0(spaceId: Long, response: IResultResponse<String>) {
            val params = ApiParams("activator.token.get", "1.0")
            params.setSessionRequire(true)
            params.putPostData("spaceId", spaceId)
            business.asyncRequest(params, String::class.java, object : Business.ResultListener<String> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                    if (bizResult.isNullOrEmpty()) response.onError("getToken", "no token") else response.onSuccess(bizResult)
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) =
                    response.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            })
        }

        /** The mini-program path of the page where sub-devices are bound to a gateway by hand. */
        fun J0(listener: Business.ResultListener<String?>) {
            val params = ApiParams("activator.manual.bind.path", "1.0")
            params.setSessionRequire(true)
            @Suppress("UNCHECKED_CAST")
            business.asyncRequest(params, String::class.java, listener as Business.ResultListener<String>)
        }
    }
}
