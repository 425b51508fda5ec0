/*
 * Defines the contract for a per-device plug service. Given an Android Context and a device id
 * string, an implementation reports whether the device is supported and ready, cancels work for
 * it, refreshes a view through UpdateViewCallback, runs an action, and lists third controls.
 * executeAction and queryThirdControls return nothing and report their outcome only through
 * ITinyBusinessResultCallback, a Boolean for the action and a list of ThirdControlBean for the
 * query, so callers must wait for the callback rather than read a return value.
 */
package com.calverex.device.tiny.business.plug.api;

import android.content.Context;

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback;

import java.util.List;

import unnamed.ServiceHandle;

/**
 * Every method is abstract and takes the device id as a parameter, so this type keeps no
 * per-device state of its own and one instance can be asked about several devices.
 */
public abstract class AbsDevTinyBusinessService extends ServiceHandle {
    /**
     * @param context context
     * @param devId devId
     * @return boolean
     */
    public abstract boolean isSupported(Context context, String devId);

    /**
     * @param context context
     * @param devId devId
     * @return boolean
     */
    public abstract boolean isReady(Context context, String devId);

    /**
     * @param context context
     * @param devId devId
     */
    public abstract void cancelTask(Context context, String devId);

    /**
     * refresh plug  view
     *
     * @param context context
     * @param devId devId
     * @param callback UpdateViewCallback
     */
    public abstract void refreshView(Context context, String devId, UpdateViewCallback callback);


    /**
     * @param context context
     * @param devId devId
     * @param callback callback
     * @param resultCallback resultCallback
     */
    public abstract void executeAction(Context context,
                                       String devId,
                                       UpdateViewCallback callback,
                                       ITinyBusinessResultCallback<Boolean> resultCallback);

    /**
     * query Third controls
     *
     * @param devId devId
     * @param resultCallback resultCallback
     */
    public abstract void queryThirdControls(String devId, ITinyBusinessResultCallback<List<ThirdControlBean>> resultCallback);
}
