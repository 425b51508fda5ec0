/*
 * Adds Matter third-party callbacks to the activation listener: device state changes, and
 * attestation failures with native controller and device pointers plus an error code.
 */
package com.calverex.smart.activator.core.kit.listener

import unnamed.MatterDeviceState

interface IThingMatterThirdPartDeviceActiveExt : IThingDeviceActiveListener {

    /**
     * Device State Callback
     * @param stateEnum device state
     */
    fun onDeviceStateChanged(stateEnum: MatterDeviceState)

    /**
     * third party device attestation failed
     */
    fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int)
}
