/*
 * Sends the device search API call for one family, either unfiltered or narrowed by room, category
 * and mode conditions. Both methods build ApiParams at the same API version and hand the typed
 * response to the caller's listener through Business.asyncRequest.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.wholehouse.bean.RepsSearchDevGroupListBean

class FamilyDeviceSearchRequest : Business() {

    private val apiName: String = "m.life.app.device.search"

    fun queryDevicesByFamily(familyId: Long, callback: Business.ResultListener<RepsSearchDevGroupListBean?>) {
        val params: ThingApiParams = ApiParams(apiName, "2.1")
        // The family id goes both into the request's gid and into the posted homeId field.
        params.gid = familyId
        params.putPostData("homeId", familyId)
        // A plain family query always posts noRoomFilter as false, while the conditional query
        // takes it from the conditions.
        params.putPostData("noRoomFilter", false)
        asyncRequest(params, RepsSearchDevGroupListBean::class.java, callback)
    }

    fun queryDevicesByConditions(
        familyId: Long,
        conditions: DeviceSearchConditionsBean,
        callback: Business.ResultListener<RepsSearchDevGroupListBean?>
    ) {
        StringBuilder().append("getAllDeviceListByConditions conditions ").append(conditions).append(" ")
        val params: ThingApiParams = ApiParams(apiName, "2.1")
        params.gid = familyId
        params.putPostData("homeId", familyId)
        params.putPostData("noRoomFilter", conditions.noRoomFilter)
        params.putPostData("roomIds", conditions.getRoomIds())
        // Only the keys of the category map are sent, as a list, and their mapped values are
        // dropped.
        params.putPostData("categoryIds", conditions.getCategoryIds().keys.toList())
        params.putPostData("modeIds", conditions.getModeIds())
        asyncRequest(params, RepsSearchDevGroupListBean::class.java, callback)
    }
}
