/*
 * Fetches the list of addable cards for a tab and filters it before handing it to the caller. The
 * list comes either from a per-tab in-memory cache or from a cloud request. queryCards serves the
 * cache only when no room, category or mode filter is set and isNoRoom is false. Otherwise it
 * builds the request and passes a CardsCallback to asyncArrayList, and on success that callback
 * stores the unfiltered result in the same slot under the same condition before running
 * filterEntries. Cached lists are kept raw, so the filters are applied again on every read.
 */
package unnamed

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.UICallbackWrapper
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import org.json.JSONObject

class CardListLoader(lifecycleOwner: LifecycleOwner?, mainHandler: Handler?) :
    HomeCardBusiness(lifecycleOwner, mainHandler) {

    /**
     * One slot per tab, indexed by tab - 1, so tab 1 maps to slot 0 and tab 3 to slot 2. A null
     * slot means that tab has not yet been loaded without filters.
     */
    private val cacheLists: Array<ArrayList<AddEntryBean>?> by lazy {
        arrayOfNulls<ArrayList<AddEntryBean>>(CARD_TYPE_SIZE)
    }

    private val deviceDataApiLazy: IDeviceDataApi? by lazy {
        serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()
    }

    /**
     * Carries the query arguments back with the network result, so that onSuccess can decide
     * whether the result may be cached.
     */
    class CardsCallback(
        private val roomIds: List<String>,
        private val categoryIds: List<String>,
        private val modeIds: List<String>,
        private val isNoRoom: Boolean,
        private val loader: CardListLoader,
        private val tab: Int,
        private val callback: SimpleCallback<ArrayList<AddEntryBean>>,
        private val fromShareFilter: Boolean,
    ) : SimpleCallback<ArrayList<AddEntryBean>> {

        /**
         * The unfiltered result goes into the cache and a filtered copy goes to the caller. A
         * later cache hit with a different fromShareFilter therefore still filters correctly.
         */
        override fun onSuccess(result: ArrayList<AddEntryBean>) {
            if (roomIds.isEmpty()
                && categoryIds.isEmpty()
                && modeIds.isEmpty()
                && !isNoRoom
            ) {
                // 缓存
                loader.cacheLists[tab - 1] = result
            }
            callback.onSuccess(loader.filterEntries(result, fromShareFilter))
        }

        /**
         * Failures are forwarded unchanged and leave the cache untouched.
         */
        override fun onFailure(errorCode: String?, errorMessage: String?) {
            callback.onFailure(errorCode, errorMessage)
        }
    }

    /**
     * tab must lie in 1 to 3, because it indexes cacheLists directly.
     */
    fun queryCards(
        tab: Int,
        isNoRoom: Boolean,
        roomIds: List<String>,
        categoryIds: List<String>,
        modeIds: List<String>,
        fromShareFilter: Boolean,
        callback: SimpleCallback<ArrayList<AddEntryBean>>,
    ) {
        // Only the unfiltered query shares a cache slot; any filter forces a fresh request.
        if (roomIds.isEmpty()
            && categoryIds.isEmpty()
            && modeIds.isEmpty()
            && !isNoRoom
        ) {
            val cached = cacheLists[tab - 1]
            if (cached != null) {
                logHome("cache data is ok")
                callback.onSuccess(filterEntries(cached, fromShareFilter))
                return
            }
        }
        val apiParams = ApiParams("m.life.app.card.meta.data.list", "2.7")
        apiParams.gid = serviceOf<AbsFamilyService>()!!.getCurrentHomeId()
        apiParams.putPostData("classify", tab)
        apiParams.putPostData("homeId", apiParams.gid)
        apiParams.putPostData("noRoomFilter", isNoRoom)
        apiParams.putPostData("roomIds", roomIds)
        apiParams.putPostData("categoryIds", categoryIds)
        apiParams.putPostData("modeIds", modeIds)
        BusinessHelper.addCloudApiVersionParam(apiParams)
        BusinessHelper.addExtParam(apiParams)
        BusinessHelper.addIsGrayParam(apiParams)
        // Tab 1 also sends weather info with the home id and coordinates. A missing coordinate is
        // sent as an empty string.
        if (tab == 1) {
            apiParams.putPostData("cardTypes", "diyHome")
            val weatherInfo = JSONObject()
            weatherInfo.put("gid", apiParams.gid)
            val lat = service!!.getCurrentHomeBean()?.lat?.toString() ?: ""
            weatherInfo.put("lat", lat)
            val lon = service!!.getCurrentHomeBean()?.lon?.toString() ?: ""
            weatherInfo.put("lon", lon)
            apiParams.putPostData("weatherInfo", weatherInfo.toString())
            apiParams.putPostData("kitNameVersion", getKitVersion())
        }
        // The wrapped CardsCallback routes the result through caching and filterEntries before the
        // caller sees it.
        asyncArrayList(
            apiParams, AddEntryBean::class.java, UICallbackWrapper(
                CardsCallback(
                    roomIds,
                    categoryIds,
                    modeIds,
                    isNoRoom,
                    this,
                    tab, callback, fromShareFilter
                )
            )
        )
    }

    private fun filterEntries(
        data: ArrayList<AddEntryBean>,
        fromShareFilter: Boolean,
    ): ArrayList<AddEntryBean> {
        return filterByType(data, fromShareFilter)
    }

    /**
     * Filters run in this order: valid card type, then shared-only when requested, then room
     * types, then whole-house types. For example, valid types [3, 6, 7, 9] with room support off
     * and pro mode off leave [7], or [] when fromShareFilter is set and 7 is not shared.
     */
    private fun filterByType(
        data: ArrayList<AddEntryBean>,
        fromShareFilter: Boolean,
    ): ArrayList<AddEntryBean> {
        var list = ArrayList<AddEntryBean>()
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val addEntryBean = iterator.next()
            // An entry is dropped when the card service is absent, because the null falls back to
            // false.
            val isValidCardType = serviceOf<AbsHomeAdvCardService>()
                ?.isValidCardType(addEntryBean.type) ?: false
            if (isValidCardType) {
                list.add(addEntryBean)
            }
        }
        if (fromShareFilter) {
            val arrayList = ArrayList<AddEntryBean>()
            for (addEntryBean in list) {
                if (isInSharedList(addEntryBean)) {
                    arrayList.add(addEntryBean)
                }
            }
            list = arrayList
        }
        // Without room support, types 6 and 3 are removed before the whole-house pass.
        if (!BusinessHelper.isSupportRoom()) {
            val arrayList = ArrayList<AddEntryBean>()
            for (addEntryBean in list) {
                if (addEntryBean.type != 6 && addEntryBean.type != 3) {
                    arrayList.add(addEntryBean)
                }
            }
            return filterWholeHouse(arrayList)
        }
        return filterWholeHouse(list)
    }

    /**
     * Drops entries of type 6 and 9 unless whole-house pro mode is on.
     */
    private fun filterWholeHouse(list: List<AddEntryBean>): ArrayList<AddEntryBean> {
        // If the whole-house service is absent, nothing is removed here.
        val service = serviceOf<AbsWholeHouseService>()
        if (service != null && !service.isWholeHouseProMode) {
            val arrayList = ArrayList<AddEntryBean>()
            for (addEntryBean in list) {
                if (addEntryBean.type != 6 && addEntryBean.type != 9) {
                    arrayList.add(addEntryBean)
                }
            }
            return ArrayList<AddEntryBean>(arrayList)
        }
        // Both branches return a new list, so callers never receive the cached list object itself.
        return ArrayList<AddEntryBean>(list)
    }

    private val deviceDataApi: IDeviceDataApi?
        private get() = deviceDataApiLazy

    /**
     * Only types 7 and 8 can pass. The key is "dev-" or "group-" plus contentId, so type 7 with
     * contentId "abc" gives "dev-abc". A key not found in the map, or an absent data API, counts
     * as not shared.
     */
    private fun isInSharedList(item: AddEntryBean): Boolean {
        var prefix = ""
        if (item.type == 7) {
            prefix = "dev-"
        } else if (item.type == 8) {
            prefix = "group-"
        }
        if (prefix.isNotEmpty()) {
            val key = "$prefix${item.contentId}"
            val uiBean = deviceDataApi?.getDataContainer()?.map?.get(key) as HomeItemUIBean?
            return uiBean?.isShared ?: false
        }
        return false
    }

    companion object {

        private const val CARD_TYPE_SIZE = 3
    }
}
