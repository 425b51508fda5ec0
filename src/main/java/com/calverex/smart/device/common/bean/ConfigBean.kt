/*
 * The device module's settings from the cloud.
 */
package com.calverex.smart.device.common.bean

class ConfigBean {
    /** The page that explains device groups. */
    var deviceGroupGuideUrl: String? = null
}
