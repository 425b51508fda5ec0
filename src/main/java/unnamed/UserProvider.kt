/*
 * Looks up the user plugin through PluginManager and returns its user instance, or null when that
 * lookup yields null.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.sdk.api.IThingUser

object UserProvider {

    @JvmStatic
    fun getUser(): IThingUser? {
        val manager = PluginManager.service(IThingUserPlugin::class.java)
        return manager?.userInstance
    }
}
