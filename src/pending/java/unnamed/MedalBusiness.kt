/*
 * Sends the medal summary request, keyed by a game code read from the feature-switch
 * configuration.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.uibizcomponents.profilePicture.bean.MedalInfoBean

private class MedalBusiness : Business() {
    fun queryMedalSummary(resultListener: Business.ResultListener<MedalInfoBean?>) {
        var gameCode = gameCode
        // When the configured code is blank, the method returns without sending a request and
        // never calls the listener.
        if (gameCode.isNullOrBlank()) return
        val api: ThingApiParams = ApiParams("m.ug.achievement.app.summary", "1.0")
        api.putPostData("gameCode", gameCode)
        // Caps the summary at 3 medals; the request needs a logged-in session.
        api.putPostData("limitCount", 3)
        api.setSessionRequire(true)
        asyncRequest<MedalInfoBean?>(api, MedalInfoBean::class.java, resultListener)
    }

    /**
     * 读取 gamecode 配置
     */
    val gameCode: String
        get() {
            val code = FeatureSwitch.getString("gamecode", "")
            L.i("Business", "getGameCode  code=" + code)
            return code
        }
}
