package com.calverex.smart.activator.core.kit.inter

import android.content.Context

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.android.ble.api.ScanType

import unnamed.ActivationMode
import unnamed.ScanBuilder

/**
 * Device Scanning Interface
 */
interface IThingActivatorScanDevice {

    /**
     * start device search.
     *
     * @param context context
     * @param ssid wifi ssid for search.
     * @param pwd wifi pwd for search.
     * @param token pairing token for this search.
     * @param millisTimeOut timeout to search a device.
     *
     * @return The scan key, which can be used to stop this search.
     */
    fun startEzDeviceSearch(
        context: Context,
        ssid: String,
        pwd: String?,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * start sub gateway device search.
     *
     * @param thingActivatorScanCallback Scan Results
     *
     * @return The scan key, which can be used to stop this search.
     */
    fun startGatewaySubDeviceSearch(
        gatewayId: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * start bluetooth device search.
     *
     * @param millisTimeOut timeout to search a device.
     * @param scanTypeList list of scan device type
     * @param thingActivatorScanCallback scan callback
     *
     * @return The scan key, which can be used to stop this search.
     */
    fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList: List<ScanType>,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * starting lightning device search
     *
     * @param millisTimeOut unit: millisecond
     * @param thingActivatorScanCallback  Scan Results
     *
     * @return The scan key, which can be used to stop this search.
     */
    fun startLightningDeviceSearch(
        devIdList: List<String>?,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * starting device search
     *
     * @param scanBuilder scan params.
     * @param scanCallback scan callback
     */
    fun startScan(
        scanBuilder: ScanBuilder,
        scanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * Stop the process.
     */
    fun stopScan(scanKey: ThingActivatorScanKey?)

    /**
     * stops the part of the scan for the given scan type
     */
    fun stopPartScan(scanKey: ThingActivatorScanKey?, scanType: ActivationMode)
}
