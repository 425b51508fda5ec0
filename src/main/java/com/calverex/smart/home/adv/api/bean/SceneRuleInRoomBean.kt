/*
 * A scene shown on a room card: its rule id, name, icon, background colour and kind (see
 * RoomCardSubBean's types).
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

class SceneRuleInRoomBean : Serializable {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var background: String? = null
    var type: Int = 0
}
