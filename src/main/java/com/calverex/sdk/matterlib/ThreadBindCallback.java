/*
 * Handles the reply to the gateway request for reqType and, on success, starts bind polling. It
 * sets the status to POLLING and passes devId, timeout and a ThreadActivatorListener wrapping
 * itself to stopper.bindThread. That listener then reads stopper, bleDevice and expectedUuid from
 * these fields.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThreadBindCallback implements IResultCallback {

    public final ActivatorStopper stopper;
    /**
     * May be null. When set, the device counts as already activated over BLE, and each failure
     * path calls activateByBle instead of reporting an error.
     */
    public final DeviceBean bleDevice;
    public final String reqType;
    public final String devId;
    public final long timeout;
    /**
     * Compared with the uuid of the device that the poll returns, to decide whether the success
     * belongs to this pairing.
     */
    public final String expectedUuid;

    public ThreadBindCallback(ActivatorStopper stopper, DeviceBean bleDevice, String reqType,
                              String devId, long timeout, String expectedUuid) {
        this.stopper = stopper;
        this.bleDevice = bleDevice;
        this.reqType = reqType;
        this.devId = devId;
        this.timeout = timeout;
        this.expectedUuid = expectedUuid;
    }

    @Override
    public void onError(String code, String error) {
        L.i("thing_matter ThingMatterActivatorManager", "[Thread sub device ] thread_network_params_req error " + error);

        // A gateway notify failure is not fatal once BLE activation has happened, so it ends in
        // activateByBle and the listener never sees the error.
        if (bleDevice != null) {
            L.w("thing_matter_pair ", "[Thread sub device ] notify gateway failed but device already activated by ble, treat as success. devId=" + bleDevice.getDevId() + ", error=" + error);
            stopper.activateByBle(bleDevice);
            return;
        }
        IMatterActivatorListener listener = stopper.listener;
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    @Override
    public void onSuccess() {
        L.i("thing_matter ThingMatterActivatorManager", "[Thread sub device ]  success start loop reqType: " +
                reqType);

        ActivatorStatus.current = ActivatorStatus.POLLING;
        L.i("thing_matter ThingMatterActivatorManager", "[PAIR_MATTER_ ] current activator status is: " + ActivatorStatus.current);
        // Passing this gives the poll listener the same stopper, BLE device and expected uuid used
        // here.
        stopper.bindThread(devId, timeout, new ThreadActivatorListener(this));
    }
}
