/*
 * Sends home-page card requests through the inherited asyncRequest of LifecycleAwareBusiness:
 * editing the whole card list, adding cards, and saving the home's follow-owner setting. Every
 * request is keyed by the id from getGid, which reads the lazily resolved family service, so that
 * service must resolve before any method here is called. editHome and editHomeDiyConfig send the
 * same weather, kit-version and helper parameters and, on success, store the returned follow flag
 * through DiyHomeConfig before handing the card list to the caller. The add methods collect cards
 * in a HomeCardRequest and either post them directly in addCards or pass the request to its send
 * method along with this business.
 */
package unnamed

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService
import com.calverex.smart.LifecycleAwareBusiness
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.UICallbackWrapper
import com.calverex.smart.home.adv.api.bean.HomeSyncCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData

open class HomeCardBusiness @JvmOverloads constructor(
    lifecycleOwner: LifecycleOwner?,
    handler: Handler? = null
) : LifecycleAwareBusiness(lifecycleOwner, handler) {

    /**
     * Resolved once, on first access, through serviceOf and may be null; every use below
     * dereferences it with !!, so a missing family service fails on the first request.
     */
    val service: AbsFamilyService? by lazy {
        serviceOf(AbsFamilyService::class)
    }

    companion object {

        /**
         * Cloud API names for editing the card list, saving the home config and adding cards.
         */
        private const val API_EDIT_HOME = "m.life.app.home.page.card.edit"

        private const val API_EDIT_HOME_CONFIG = "m.life.app.home.page.config.save"

        private const val API_ADD_CARDS = "m.life.app.home.page.card.add"
    }


    /**
     * 设置卡片
     */
    fun editHome(addCards: HomeCardRequest, callback: SimpleCallback<ArrayList<HomeCardData>>) {
        val method = API_EDIT_HOME
        val apiParams = ApiParams(method, "2.9")
        // Cards get descending sort indexes, so the first card in the list ranks highest: with
        // three cards the loop assigns 2, 1 and 0 in order; with no cards max is -1 and nothing is
        // set.
        var index = 0
        val max = addCards.cards.size - 1
        addCards.cards.forEach {
            it.setSortIndex(max - index);
            index++
        }
        // The id goes both on the params object and into the post body as "gid".
        apiParams.gid = getGid()
        apiParams.putPostData("gid", getGid())
        apiParams.putPostData("cardEdits", toParams(addCards.cards))
        apiParams.putPostData("cardTypes", "diyHome")
        // Location is sent as JSON text; lat and lon come from the family service's current home and
        // become empty strings when that value or its coordinate is null.
        val weatherInfo = org.json.JSONObject()
        weatherInfo.put("gid", apiParams.gid)
        weatherInfo.put("lat", service!!.currentHomeBean?.lat?.toString() ?: "")
        weatherInfo.put("lon", service!!.currentHomeBean?.lon?.toString() ?: "")
        apiParams.putPostData("weatherInfo", weatherInfo.toString())
        apiParams.putPostData("kitNameVersion", getKitVersion())
        BusinessHelper.addCloudApiVersionParam(apiParams)
        BusinessHelper.addExtParam(apiParams)
        BusinessHelper.addSpacePanelModelIdParam(service!!, apiParams.gid, apiParams)
        BusinessHelper.addIsGrayParam(apiParams)
        // Both outcomes reach the caller through UICallbackWrapper around the callback rather than
        // on the callback directly.
        val wrapper = UICallbackWrapper<ArrayList<HomeCardData>>(callback)
        asyncRequest(apiParams, HomeSyncCardInfo::class.java,
            object : Business.ResultListener<HomeSyncCardInfo> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: HomeSyncCardInfo?,
                    apiName: String?
                ) {
                    // The failed result body is dropped; only the response and api name are passed
                    // on.
                    wrapper.onFailure(bizResponse, null, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: HomeSyncCardInfo?,
                    apiName: String?
                ) {
                    // The follow flag is stored for this home id before the callback runs, so
                    // DiyHomeConfig already holds it when the caller is notified.
                    if (bizResult != null) {
                        val isFollowDiyHomeDefault: Boolean = bizResult.isFollowDiyHomeDefault
                        DiyHomeConfig.saveHomeDiyConfig(getGid(), isFollowDiyHomeDefault)
                    }
                    wrapper.onSuccess(bizResponse, bizResult?.list as ArrayList<HomeCardData>? ?: ArrayList(), apiName)
                    // Runs after the callback, so a server error message still appears as a toast
                    // on a successful request.
                    showErrorMsg(bizResult)
                }
            })
    }

    /**
     * Posts a toast only for a non-empty errorMsg, using the main scheduler from Schedulers (a toast
     * needs a looper thread) and the app context from ServiceLocator.
     */
    private fun showErrorMsg(bizResult: HomeSyncCardInfo?) {
        val errorMsg = bizResult?.errorMsg
        if (!errorMsg.isNullOrEmpty()) {
            Schedulers.getMainScheduler().execute(Runnable {
                ToastUtils.showToast(ServiceLocator.getAppContext(), errorMsg)
            })
        }
    }

    /**
     * Serializes each card through its toJson into a fastjson array and returns the array text; an
     * empty list gives "[]".
     */
    private fun toParams(items: MutableList<HomeCardItem>): String {
        val array = JSONArray()
        items.forEach {
            array.add(it.toJson())
        }
        return array.toJSONString()
    }

    /**
     * Maps each kit of the mini-app version service to its version, storing nulls as empty
     * strings, then adds BasicLibrary and containerVersion from that service; without that
     * service the result is "{}".
     */
    fun getKitVersion(): String {
        val modules = org.json.JSONObject()
        val service = serviceOf(AbsMiniAppVersionService::class)
        if (service != null) {
            service.getKitVersions().forEach { entry ->
                modules.put(
                    entry.key,
                    entry.value ?: ""
                )
            }
            modules.put("BasicLibrary", service.getBaseLibraryVersion() ?: "")
            modules.put("containerVersion", service.getContainerVersion() ?: "")
        }

        return modules.toString()
    }

    /**
     * 添加卡片
     */
    fun addCards(addCards: HomeCardRequest, callback: SimpleCallback<JSONObject>) {
        // Unlike editHome, this sends the id as spaceId, keeps the cards without sort indexes, and
        // omits the weather, kit and panel-model params.
        val method = API_ADD_CARDS
        val apiParams = ApiParams(method, "1.4")
        apiParams.gid = getGid()
        apiParams.putPostData("spaceId", getGid())
        apiParams.putPostData("cardAdds", toParams(addCards.cards))
        BusinessHelper.addCloudApiVersionParam(apiParams)
        BusinessHelper.addExtParam(apiParams)
        BusinessHelper.addIsGrayParam(apiParams)
        asyncRequest(apiParams, object : Business.ResultListener<JSONObject?> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // Only the error code and message from the response reach the caller.
                callback.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // A null body on success produces no callback at all.
                bizResult?.let {
                    callback.onSuccess(it)
                }
            }
        })
    }

    fun addSmallSceneList(ids: List<String>, callback: SimpleCallback<JSONObject>) {
        // All ids become small-scene cards in one request, which is handed with this business to
        // HomeCardRequest.send.
        val addCards = HomeCardRequest()
        ids.forEach { id ->
            addCards.addSmallScene(id)
        }
        addCards.send(this, callback)
    }

    /**
     * 当中设备卡片
     */
    fun addMediumDeviceCardList(
        ids: List<String>,
        groups: List<Boolean>,
        callback: SimpleCallback<JSONObject>
    ) {
        val addCards = HomeCardRequest()
        // groups is read by the same index as ids, so it must hold at least ids.size entries or
        // the loop throws IndexOutOfBoundsException.
        ids.forEachIndexed { index, id ->
            addCards.addMediumDevice(id, groups[index])
        }
        addCards.send(this, callback)
    }

    /**
     * 推荐配置卡片
     */
    fun addRecoPitCard(data: HomeCardData, callback: SimpleCallback<JSONObject>) {
        // The single recommended card is sent as a request of its own.
        val addCards = HomeCardRequest()
        addCards.addRecoPit(data)
        addCards.send(this, callback)
    }

    /**
     * Sends configCode whole_home_follow_owner with value "1" for true and "0" for false, plus the
     * same weather, kit and helper params as editHome. The caller's listener is used directly,
     * without UICallbackWrapper, and no error toast is shown.
     */
    fun editHomeDiyConfig(
        isDefault: Boolean,
        callback: Business.ResultListener<ArrayList<HomeCardData>>
    ) {
        val method = API_EDIT_HOME_CONFIG
        val params = ApiParams(method, "1.4")
        params.gid = getGid()
        params.putPostData("spaceId", getGid())
        params.putPostData("configObjectId", getGid())
        val array = org.json.JSONArray()
        val item = org.json.JSONObject()
        item.put("configCode", "whole_home_follow_owner")
        item.put("configValue", if (isDefault) "1" else "0")
        array.put(item)
        params.putPostData("configData", array.toString())
        params.putPostData("cardTypes", "diyHome")
        val weatherInfo = org.json.JSONObject()
        weatherInfo.put("gid", params.gid)
        weatherInfo.put("lat", service!!.currentHomeBean?.lat?.toString() ?: "")
        weatherInfo.put("lon", service!!.currentHomeBean?.lon?.toString() ?: "")
        params.putPostData("weatherInfo", weatherInfo.toString())
        params.putPostData("kitNameVersion", getKitVersion())
        BusinessHelper.addCloudApiVersionParam(params)
        BusinessHelper.addExtParam(params)
        BusinessHelper.addSpacePanelModelIdParam(service!!, params.gid, params)
        BusinessHelper.addIsGrayParam(params)
        asyncRequest(
            params,
            HomeSyncCardInfo::class.java,
            object : Business.ResultListener<HomeSyncCardInfo> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: HomeSyncCardInfo?,
                    apiName: String?
                ) {
                    callback.onFailure(bizResponse, null, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: HomeSyncCardInfo?,
                    apiName: String?
                ) {
                    // As in editHome, the returned follow flag is stored for the home id before
                    // the caller's onSuccess.
                    if (bizResult != null) {
                        val isFollowDiyHomeDefault: Boolean = bizResult.isFollowDiyHomeDefault
                        DiyHomeConfig.saveHomeDiyConfig(getGid(), isFollowDiyHomeDefault)
                    }
                    callback.onSuccess(bizResponse, bizResult?.list as ArrayList<HomeCardData>?, apiName)
                }
            }
        )
    }

    /**
     * Reads the current home's id from the family service; throws NullPointerException when that
     * service did not resolve.
     */
    fun getGid(): Long {
        return service!!.getCurrentHomeId()
    }

}
