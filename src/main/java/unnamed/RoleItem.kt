/*
 * A row of the custom role screen: a resource (device or room) that the role may be granted, or
 * the select-all header; selected when it is picked.
 */
package unnamed

import com.calverex.smart.uispec.list.bean.IUIItemBean

class RoleItem(val id: String?) : IUIItemBean {
    var name: String? = null
    var icon: String? = null
    var background: String? = null
    var isSelected = false
}
