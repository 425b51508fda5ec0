/*
 * The data behind the data point chooser of a dashboard card. The card's data point cards come
 * from the cloud and are cached in cardMap, keyed by device id + data point id, by the request
 * listeners (DpCardListListener, DpCardRefreshListener, DpCardRemoveListener,
 * DpCardRenameListener); the home's devices come from the device list's data, a device's data
 * points from its data point parsers. The cloud api names are this build's own (the cloud is a
 * stand-in, see Business).
 */
package unnamed

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceChooseDpBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import kotlinx.coroutines.suspendCancellableCoroutine

class DpCardRepository {
    private val business = Business()

    /** The card's data point cards as the cloud last returned them. */
    val cardMap = LinkedHashMap<String, DeviceDpDataCardBean>()

    /** Gives each card its shown name: the custom name, else room name + data point name. */
    fun toCardList(list: ArrayList<DeviceDpDataCardBean>?): List<DeviceDpDataCardBean>? = list?.onEach {
        it.displayName = it.customName?.takeIf { name -> name.isNotEmpty() } ?: "${it.roomName ?: ""}${it.dpName ?: ""}"
    }

    fun selectedCards(): List<DeviceDpDataCardBean> = ArrayList(cardMap.values)

    suspend fun fetchCards(cardId: Long): BusinessResult<List<DeviceDpDataCardBean>> =
        suspendCancellableCoroutine { continuation ->
            business.asyncArrayList(params(API_LIST, cardId), DeviceDpDataCardBean::class.java, DpCardListListener(continuation, this))
        }

    suspend fun fetchItems(homeId: Long): BusinessResult<List<DeviceItemUIBean>> = searchItems(homeId, "")

    suspend fun searchItems(homeId: Long, conditions: String): BusinessResult<List<DeviceItemUIBean>> {
        val items = serviceOf<AbsDeviceDataService>()?.getDeviceDataApi()?.getDataContainer()?.map?.values.orEmpty()
            .filter { it.id.orEmpty().startsWith("dev-") && it.title.orEmpty().contains(conditions, ignoreCase = true) }
        return success(items.mapIndexed { index, item ->
            DeviceItemUIBean(
                index = index,
                id = item.id?.removePrefix("dev-"),
                name = item.title,
                iconUrl = item.iconUrl,
                isOnline = item.isOnline,
                isShare = item.isShared,
                roomName = item.roomName.orEmpty(),
            )
        })
    }

    /** The data points of the device, marked chosen where the card shows them. */
    suspend fun fetchDpBean(deviceId: String, cardId: Long): BusinessResult<DpBean> {
        val parsers = serviceOf<AbsDeviceService>()?.getDeviceDpParser(deviceId)?.getDpParsers().orEmpty()
        return success(DpBean(deviceId, parsers.map { dp ->
            val card = cardMap["$deviceId${dp.dpId}"]
            DeviceChooseDpBean().apply {
                dpId = dp.dpId.toIntOrNull() ?: 0
                dpName = card?.dpName ?: dp.dpId
                dpValue = dp.displayStatus
                isChoosed = card != null
            }
        }))
    }

    suspend fun editCards(cardId: Long, cards: List<DeviceDpDataCardBean>): BusinessResult<List<DeviceDpDataCardBean>> =
        suspendCancellableCoroutine { continuation ->
            val params = params(API_SAVE, cardId)
            params.putPostData("dataPoints", JSONArray(cards.map {
                JSONObject(mapOf("id" to it.id, "deviceId" to it.deviceId, "dpId" to it.dpId, "customName" to (it.customName ?: "")))
            }).toJSONString())
            business.asyncArrayList(params, DeviceDpDataCardBean::class.java, DpCardRefreshListener(continuation, this))
        }

    /** Keeps the card's other devices' data points and this device's chosen ones. */
    suspend fun updateDpBean(cardId: Long, bean: DpBean): BusinessResult<List<DeviceDpDataCardBean>> {
        val others = cardMap.values.filter { it.deviceId != bean.deviceId }
        val chosen = bean.dpList.filter { it.isChoosed }.map { dp ->
            cardMap["${bean.deviceId}${dp.dpId}"] ?: DeviceDpDataCardBean().apply {
                deviceId = bean.deviceId
                dpId = dp.dpId
                dpName = dp.dpName
            }
        }
        return editCards(cardId, others + chosen)
    }

    suspend fun renameCard(id: Long, name: String): BusinessResult<List<DeviceDpDataCardBean>> =
        suspendCancellableCoroutine { continuation ->
            val params = params(API_RENAME, null)
            params.putPostData("id", id)
            params.putPostData("name", name)
            business.asyncRequestBoolean(params, DpCardRenameListener(continuation, this, id, name))
        }

    suspend fun deleteCards(id: Long): BusinessResult<List<DeviceDpDataCardBean>> =
        suspendCancellableCoroutine { continuation ->
            val params = params(API_REMOVE, null)
            params.putPostData("id", id)
            business.asyncRequestBoolean(params, DpCardRemoveListener(continuation, this, id))
        }

    private fun params(api: String, cardId: Long?) = ApiParams(api, "1.0").apply {
        gid = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        cardId?.let { putPostData("cardId", it) }
    }

    private fun <T> success(data: T) = BusinessResult<T>().apply {
        this.data = data
        status = ResultStatus.Success
    }

    companion object {
        private const val API_LIST = "m.life.app.home.dashboard.dp.list"
        private const val API_SAVE = "m.life.app.home.dashboard.dp.save"
        private const val API_RENAME = "m.life.app.home.dashboard.dp.rename"
        private const val API_REMOVE = "m.life.app.home.dashboard.dp.remove"
    }
}
