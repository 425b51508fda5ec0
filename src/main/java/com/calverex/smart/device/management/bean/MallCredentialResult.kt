/*
 * Immutable holder for a credential's codes, validity dates, target object and state values.
 */
package com.calverex.smart.device.management.bean

/**
 * Every property is nullable, so readers must handle each one being absent.
 */
data class MallCredentialResult(
    val catalogCode:String?,
    val externalCode:String?,
    val effectiveStartDate:Long?,
    val effectiveEndDate:Long?,
    val objectType:Int?,
    val objectId:String?,
    val objectOwner:String?,
    val state:Int?,
    val usageState:String?
)
