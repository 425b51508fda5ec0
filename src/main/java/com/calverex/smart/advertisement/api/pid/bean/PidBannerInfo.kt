/*
 * One banner of a device's advertisement: the page that a tap on it opens, and its image.
 */
package com.calverex.smart.advertisement.api.pid.bean

class PidBannerInfo(var accessUrl: String? = null, var image: String? = null)
