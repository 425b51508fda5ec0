/*
 * Stand-in for the device SDK's batch status query: one data point (dpId) of one device (devId)
 * whose current value is asked for, and the callback that gets the outcome.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

public class BatchQuery {
    private final String devId;
    private final String dpId;
    private final IResultCallback callback;

    public BatchQuery(String devId, String dpId, IResultCallback callback) {
        this.devId = devId;
        this.dpId = dpId;
        this.callback = callback;
    }

    public String getDevId() { return devId; }

    public String getDpId() { return dpId; }

    public IResultCallback getCallback() { return callback; }
}
