/*
 * Defines a plugin giving flows of home events and device lists, plus a one-off, nullable device
 * list.
 */
package com.calverex.smart.google.home.api

import com.calverex.smart.google.home.api.bean.GHAHomeDevice
import kotlinx.coroutines.flow.Flow
import unnamed.HomeEvent

interface GHAHomeClientPlugin {

    fun observeHomeEvents(): Flow<HomeEvent>
    
    fun observeHomeDevices():Flow<List<GHAHomeDevice>>
    
    fun getHomeDevices():List<GHAHomeDevice>?
}
