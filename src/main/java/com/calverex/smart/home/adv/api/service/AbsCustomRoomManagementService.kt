/*
 * A room management that a product may put in place of the home SDK's: adds a room to a home, or
 * under a room tag. Callers fall back to the home SDK and the room tag use case when none is
 * registered.
 */
package com.calverex.smart.home.adv.api.service

import com.calverex.smart.home.adv.api.interf.IResponse

abstract class AbsCustomRoomManagementService {
    abstract fun addRoom(homeId: Long, name: String, callback: IResponse<Any?>)

    abstract fun addRoom(homeId: Long, roomTagId: Long, name: String, callback: IResponse<Any?>)
}
