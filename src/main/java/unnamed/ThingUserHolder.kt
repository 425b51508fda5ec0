/*
 * Resolves the user instance from the plugin service once, when the object is initialized, and
 * returns that cached, possibly null, value on every call.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.sdk.api.IThingUser

/**
 * 获取 IThingUser 实例
 */
object ThingUserHolder {

    private val userInstance: IThingUser? = PluginManager.service(IThingUserPlugin::class.java)?.userInstance

    @JvmStatic
    fun getUserInstance(): IThingUser? = userInstance

}
