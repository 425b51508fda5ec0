/*
 * Builds and sends two versions of the same card-info request for a home. Each request needs a
 * session and is parsed asynchronously into its own result type for the given listener. Version
 * 8.0 asks for home and smart cards plus weather parameters, while version 9.0 asks only for the
 * new_smart card type.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.intelligence.api.bean.IntelResult
import com.calverex.smart.intelligence.api.bean.IntelResultV2
import org.json.JSONObject

open class CardInfoBusiness : Business() {

    open fun requestCardInfo(homeId: Long,
                        lat: String,
                        lon: String,
                        kitVersion: String,
                        unit: JSONObject?,
                        listener: Business.ResultListener<IntelResult>) {
        val urlV9 = ApiParams("m.life.app.smart.smart.get.card.info", "8.0")
        urlV9.setSessionRequire(true)
        urlV9.putPostData("homeId", homeId)
        urlV9.putPostData("cardTypes", "home,smart")
        // Weather parameters are sent as one JSON string under weatherInfo, with gid set to the
        // home id and a limit of 10. A null unit is sent as an empty options string rather than
        // left out.
        val weatherInfo = JSONObject()
        weatherInfo.put("gid", homeId)
        weatherInfo.put("limit", 10)
        weatherInfo.put("options", unit ?: "")
        weatherInfo.put("lat", lat)
        weatherInfo.put("lon", lon)
        urlV9.putPostData("weatherInfo", weatherInfo.toString())
        urlV9.putPostData("kitNameVersion", kitVersion)
        asyncRequest(urlV9, IntelResult::class.java, listener)
    }

    open fun requestCardInfoV2(homeId: Long,
                        lat: String,
                        lon: String,
                        kitVersion: String,
                        unit: JSONObject?,
                        listener: Business.ResultListener<IntelResultV2>) {
        val urlV9 = ApiParams("m.life.app.smart.smart.get.card.info", "9.0")
        urlV9.setSessionRequire(true)
        urlV9.putPostData("homeId", homeId)
        urlV9.putPostData("cardType", "new_smart")
        urlV9.putPostData("kitNameVersion", kitVersion)
        asyncRequest(urlV9, IntelResultV2::class.java, listener)
    }
}
