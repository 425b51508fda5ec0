/*
 * The conditions a home offers for a device search, as the cloud lists them: its rooms, device
 * categories and modes, each an id and a name.
 */
package com.calverex.smart.home.adv.api.bean

class SearchConditionBean {
    var rooms: List<Condition>? = null
    var categories: List<Condition>? = null
    var modes: List<Condition>? = null

    class Condition {
        var id: String? = null
        var name: String? = null
    }
}
