/*
 * A scene tile of a room page.
 */
package com.calverex.smart.home.adv.api.bean.room

import com.calverex.smart.home.sdk.bean.RoomInfoBean

data class RoomSceneItemBean(
    private val itemType: Int,
    val sceneInRoom: RoomInfoBean.SceneInRoom,
) : RoomItemBean(itemType) {
    override val key: Any? get() = sceneInRoom.ruleId
}
