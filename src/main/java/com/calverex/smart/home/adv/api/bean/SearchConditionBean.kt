/*
 * The conditions a home offers for a device search, as the cloud lists them.
 */
package com.calverex.smart.home.adv.api.bean

class SearchConditionBean
