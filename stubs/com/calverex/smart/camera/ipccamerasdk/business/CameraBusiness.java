/*
 * Stand-in for the camera SDK's cloud requests for a camera's configuration and abilities. The
 * cloud API behind them can't be had here and its names aren't known, so each request fails as an
 * unreachable cloud does (error code "NETWORK_ERROR"), on the main thread.
 */
package com.calverex.smart.camera.ipccamerasdk.business;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

public class CameraBusiness extends Business {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestCameraInfo(String devId, String extra, ResultListener listener) {
        fail("camera.config", listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getDeviceAbility(String devId, ResultListener listener) {
        fail("camera.ability", listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void fail(String apiName, ResultListener listener) {
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode("NETWORK_ERROR");
        response.setErrorMsg("no cloud");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(response, null, apiName));
    }
}
