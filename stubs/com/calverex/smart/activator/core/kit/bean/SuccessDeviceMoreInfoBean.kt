/*
 * Stand-in for the pairing SDK's extra information on a device that was just activated: the guide
 * to further setup that its product offers, if any.
 */
package com.calverex.smart.activator.core.kit.bean

class SuccessDeviceMoreInfoBean(var moreConfigGuide: String? = null)
