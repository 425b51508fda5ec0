/*
 * One device named in the outcome of a bulk removal.
 */
package com.calverex.smart.commonbiz.bean

data class DeviceRemovedBean(val devId: String?)
