/*
 * Hands out the login SDK's password service.
 */
package unnamed

import com.calverex.smart.login.core.api.IThingPassword
import com.calverex.smart.login.core.api.ThingPasswordStandIn

object PasswordServiceProvider {
    @JvmStatic
    fun getThingPassword(): IThingPassword = ThingPasswordStandIn()
}
