/*
 * Stand-in for the pairing SDK's listener of one activation: a device activated, a device failed
 * (error bean), a device refused because a limit is reached (limit bean), and two progress
 * reports (a step, a device online), which a caller may leave out.
 */
package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDeviceActiveListener {

    /** A step of the activation, by name. */
    default void a(String step) {
    }

    /** The device with this id came online. */
    default void c(String onLineDeviceId) {
    }

    void d(ThingDeviceActiveErrorBean errorBean);

    default void e(ThingDeviceActiveLimitBean limitBean) {
    }

    void onActiveSuccess(DeviceBean deviceBean);
}
