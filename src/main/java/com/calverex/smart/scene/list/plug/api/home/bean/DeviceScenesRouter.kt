/*
 * A request to open the scenes of one device or one group; either id may be null.
 */
package com.calverex.smart.scene.list.plug.api.home.bean

data class DeviceScenesRouter(val deviceId: String?, val groupId: String?)
