/*
 * Whether the user allowed marketing through the ad module, with the module's extra details.
 */
package com.calverex.smart.advertisement.admob.api.bean

data class MarketingAuthorityStatus(val authorized: Boolean, val extraData: String?)
