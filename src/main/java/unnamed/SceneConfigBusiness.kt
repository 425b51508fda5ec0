/*
 * Requests the protect-scene configuration for one home, identified by gid, and delivers the
 * parsed HomeCameraNavBean list to the caller's listener.
 */
package unnamed

import com.calverex.security.dpc.nav.HomeCameraNavBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

import java.util.ArrayList

class SceneConfigBusiness : Business() {

    private val apiName = "m.ipc.protect.scenes.config"

    fun fetchScenesConfig(
        gid: Long, listener: Business.ResultListener<ArrayList<HomeCameraNavBean>>,
    ) {
        // Version "1.0" of the named API is requested.
        val builder: ThingApiParams = ApiParams(apiName, "1.0")
        // The gid is set on the request parameters and also sent in the post body.
        builder.setGid(gid)
        builder.putPostData("gid", gid)
        builder.putPostData(
            "scenes",
            "tab_msg_code"
        )
        // Parses the response as an array of HomeCameraNavBean and reports it, or the failure,
        // through the listener.
        asyncArrayList(builder, HomeCameraNavBean::class.java, listener)
    }
}
