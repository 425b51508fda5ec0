/*
 * Fetches the profile of one device from the server through the Business request base class. The
 * caller passes a device id and a listener, and the request is built with the id as post data and
 * marked as needing a session. It is then handed to asyncRequest, which reports a
 * ProfileInfo-typed result to that listener.
 */
package unnamed

import com.calverex.smart.ai.toy.call.bean.ProfileInfo
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

/**
 * Each call builds a fresh ApiParams, so the instance keeps no request state between calls.
 */
class ProfileInfoBusiness : Business() {

    /**
     * Returns Unit, so the profile reaches the caller only through listener; devId goes into the
     * post data unchecked, even if empty.
     */
    fun requestProfile(devId: String, listener: Business.ResultListener<ProfileInfo>) {
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        // Inside apply, this is the ApiParams being built, so it is what asyncRequest receives.
        // The API name and version strings select the server call and must stay exactly as
        // written.
        ApiParams("m.life.ai.call.toy.profile.get", "1.0").apply {
            putPostData("devId", devId)
            setSessionRequire(true)
            asyncRequest(this, ProfileInfo::class.java, listener)
        }
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
        CallMarker.mark()
        CallMarker.markWith(0)
        CallMarker.markWith(0)
        CallMarker.mark()
    }
}
