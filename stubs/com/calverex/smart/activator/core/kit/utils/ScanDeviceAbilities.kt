/*
 * Stand-in for the pairing SDK's checks on a scanned device's abilities: whether it can be
 * activated over its own 4G link, and whether it can report the Wi-Fi networks it sees before
 * pairing.
 */
@file:JvmName("ScanDeviceAbilities")

package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

fun isSupport4GActive(bean: ThingActivatorScanDeviceBean?): Boolean = bean?.isSupport4GActive == true

@JvmName("isSupport4GActiveOf")
fun ThingActivatorScanDeviceBean.isSupport4GActive(): Boolean = isSupport4GActive

fun isSupportObtainWifiListBeforeActive(bean: ThingActivatorScanDeviceBean?): Boolean =
    bean?.isObtainWifiListBeforeActive == true
