/*
 * Turns the front end's shapes of activation values into the app's types and back. Each value
 * travels as JSON: what the front end gives is written out and read back as the app's bean, with
 * the fields of the same names. A missing value stays null (a missing list becomes empty).
 */
package com.calverex.smart.plugin.tuniactivationmanager.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.sdk.bean.ConnectResult;

import java.util.ArrayList;
import java.util.List;

public final class ActivatorTranslateUtils {
    private ActivatorTranslateUtils() {
    }

    public static <T> T param2AppParam(Object param, Class<T> type) {
        return param == null ? null : JSON.parseObject(JSON.toJSONString(param), type);
    }

    public static ThingActivatorScanDeviceBean response2ActivatorScanDeviceBean(Object bean) {
        return param2AppParam(bean, ThingActivatorScanDeviceBean.class);
    }

    public static List<ThingActivatorScanDeviceBean> response2ActivatorScanDeviceBeans(List<Object> beans) {
        return beans == null ? new ArrayList<>() : JSON.parseArray(JSON.toJSONString(beans), ThingActivatorScanDeviceBean.class);
    }

    public static SetupPayload translateSetupPayloadFromFrontToApp(Object payload) {
        return param2AppParam(payload, SetupPayload.class);
    }

    public static ConnectResult translateConnectResultFromAppToFront(Object result) {
        return param2AppParam(result, ConnectResult.class);
    }
}
