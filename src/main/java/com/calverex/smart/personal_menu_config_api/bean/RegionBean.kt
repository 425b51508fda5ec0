/*
 * Pairs the phoneCode string with the countryName string as one immutable value.
 */
package com.calverex.smart.personal_menu_config_api.bean

/**
 * Equality and hashing compare both fields.
 */
data class RegionBean(val phoneCode:String,val countryName:String)
