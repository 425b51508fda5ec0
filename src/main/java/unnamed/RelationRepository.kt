/*
 * The rooms ("relations") of the current home, in the order the home data holds them; null when no
 * home is chosen or its data is not loaded.
 */
package unnamed

import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.common.ktx.serviceOf

object RelationRepository {
    @JvmStatic
    fun getRelations(): List<RoomBean>? {
        val homeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: return null
        return ThingHomeSdk.getDataInstance().getHomeBean(homeId)?.rooms
    }
}
