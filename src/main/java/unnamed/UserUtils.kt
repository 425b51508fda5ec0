/*
 * The signed-in user's mobile number (empty when no one is signed in or none is given).
 */
package unnamed

import com.calverex.smart.home.sdk.ThingHomeSdk

object UserUtils {
    val mMobile: String
        get() = ThingHomeSdk.getUserInstance().user?.mobile.orEmpty()
}
