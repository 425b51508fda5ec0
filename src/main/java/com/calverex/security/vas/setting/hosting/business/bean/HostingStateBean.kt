/*
 * A hosting service's state as the cloud reports it; 1 means on.
 */
package com.calverex.security.vas.setting.hosting.business.bean

class HostingStateBean {
    var state: Int = 0
}
