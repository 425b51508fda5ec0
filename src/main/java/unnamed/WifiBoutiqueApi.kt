/*
 * The Wi-Fi boutique's view of the account: whether the user is signed in.
 */
package unnamed

import com.calverex.smart.home.sdk.ThingHomeSdk

object WifiBoutiqueApi {
    fun isLoginSuccess(): Boolean = ThingHomeSdk.getUserInstance().isLogin
}
