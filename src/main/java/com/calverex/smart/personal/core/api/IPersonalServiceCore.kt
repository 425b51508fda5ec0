/*
 * The personal center's service list: the services a home offers, of one type, from the cloud.
 * Registered as a plug-in under this interface (PluginManager).
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.ServiceBean

interface IPersonalServiceCore {
    fun queryServices(homeId: Long, type: Int, listener: Business.ResultListener<ServiceBean>?)
}
