/*
 * What the cloud keeps of a card whose content is gone: the content's last name.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

class InvalidCardExt : Serializable {
    var contentName: String? = null
}
