/*
 * Gathers the activation error codes as String and int constants and translates outside codes into
 * them. getOptimizationApCode and getOptimizationBleWifiCode map raw codes from the access-point
 * and BLE/Wi-Fi paths into the 2072xx range. MSG turns a String code into a short message text.
 * All members are static and the class holds no mutable state, so the methods can be called in any
 * order.
 */
package com.calverex.smart.sdk.api;

import android.text.TextUtils;

/**
 * 配网过程中SDK 错误码
 */
public class ActivatorErrorCode {

    /**
     * Shares the THING_CFG_ERR_PCK message with CODE_CLOUD_ACTIVATOR_INFO_FAILED in MSG.
     */
    public static final String CODE_ACTIVATOR_INFO_ERROR = "207209";

    /**
     * 连接设备失败
     */
    public static final String CODE_CONNECT_FAILED = "207201";

    /**
     * 超时
     */
    public static final int CODE_TIME_OUT = 207220;

    /**
     * 设备未发现；对应 THING_CFG_AP_NOT_FOUND
     */
    public static final String CODE_AP_NOT_FOUND = "207210";

    /**
     * 设备状态未知
     */
    public static final String CODE_DEVICE_STATE_UNKNOWN = "207206";

    /**
     * 密码错误;对应 THING_CFG_ERR_PASSWD
     */
    public static final String CODE_PWD_ERROR = "207211";

    /**
     * 查询wifi信息不支持
     */
    public static final String CODE_QUERY_WIFI_UNSUPPORTED = "207207";

    /**
     * 查询wifi信息失败
     */
    public static final String CODE_QUERY_WIFI_FAILED = "207222";

    /**
     * 设备连接热点失败
     */
    public static final String CODE_AP_CONNECT_FAILED = "207212";

    /**
     * 云端激活设备失败
     */
    public static final String CODE_CLOUD_ACTIVATOR_FAILED = "207215";

    /**
     * 按蓝牙接口处理
     */
    public static final int CODE_BLE_INTERNAL_ERROR = 207221;

    /**
     * This is the result of getOptimizationBleWifiCode for raw Wi-Fi code 5, and MSG gives it the
     * text THING_CFG_DHCP_FAILED.
     */
    public static final String CODE_DHCP_FAILED = "207213";

    public static final String CODE_CLOUD_ACTIVATOR_INFO_FAILED = "207214";

    /**
     * Two raw codes, 149 and 8, both map to this value in getOptimizationBleWifiCode.
     */
    public static final String CODE_CLOUD_ACTIVATOR_API_FAILED = "207216";

    public static final String CODE_CLOUD_API_REQUEST_FAILED = "207218";

    public static final String CODE_CLOUD_IOT_DNS_FAILED = "207219";

    /**
     * Held as an int, so getOptimizationBleWifiCode returns it without parsing, but MSG has no
     * case for its text form and would answer unknown.
     */
    public static final int CODE_TOKEN_EXPIRE = 207223; // token 过期

    public static final int CODE_LAN_ACTIVE = 207224; // 直连激活失败

    /**
     * Private raw codes that only getOptimizationBleWifiCode reads: 148 maps to CODE_AP_NOT_FOUND
     * and 149 maps to CODE_CLOUD_ACTIVATOR_API_FAILED.
     */
    private static final int CODE_CONNECT_AP_TIMEOUT = 148; // 连接热点超时
    private static final int CODE_CLOUD_ACTIVE_TIMEOUT = 149; // 云端激活超时

    public static final String CODE_TLS_CONNECT_FAILED = "207225"; // tls 连接失败

    private static final String AP_NO_THE_CAPABILITY = "10006";
    /**
     * Returns CODE_QUERY_WIFI_UNSUPPORTED only for exactly "10006". Any other value, including
     * null because TextUtils.equals tolerates null, yields CODE_QUERY_WIFI_FAILED.
     */
    public static String getOptimizationApCode(String code) {
        if (TextUtils.equals(AP_NO_THE_CAPABILITY,code)) {
            return CODE_QUERY_WIFI_UNSUPPORTED;
        }
        return CODE_QUERY_WIFI_FAILED;
    }

    private static final int CODE_BLE_106 = 106;
    private static final int CODE_BLE_108 = 108;
    private static final int CODE_BLE_114 = 114;

    private static final int CODE_WIFI_2 = 2;
    private static final int CODE_WIFI_3 = 3;
    private static final int CODE_WIFI_4 = 4;
    private static final int CODE_WIFI_5 = 5;
    private static final int CODE_WIFI_6 = 6;
    private static final int CODE_WIFI_7 = 7;
    private static final int CODE_WIFI_8 = 8;
    /**
     * String targets are converted with Integer.parseInt, which cannot fail because each constant
     * holds only digits. For example, 3 gives 207211, both 2 and 148 give 207210, and an unlisted
     * value such as 0 falls through to CODE_BLE_INTERNAL_ERROR.
     */
    public static int getOptimizationBleWifiCode(int code) {
        switch (code) {
            case CODE_BLE_106:
                return CODE_TIME_OUT;
            case CODE_BLE_108:
                return CODE_TOKEN_EXPIRE;
            case CODE_BLE_114:
                return Integer.parseInt(CODE_CONNECT_FAILED);
            case CODE_CONNECT_AP_TIMEOUT:
            case CODE_WIFI_2:
                return Integer.parseInt(CODE_AP_NOT_FOUND);
            case CODE_CLOUD_ACTIVE_TIMEOUT:
                return Integer.parseInt(CODE_CLOUD_ACTIVATOR_API_FAILED);
            case CODE_WIFI_3:
                return Integer.parseInt(CODE_PWD_ERROR);
            case CODE_WIFI_4:
                return Integer.parseInt(CODE_AP_CONNECT_FAILED);
            case CODE_WIFI_5:
                return Integer.parseInt(CODE_DHCP_FAILED);
            case CODE_WIFI_6:
                return Integer.parseInt(CODE_CLOUD_ACTIVATOR_FAILED);
            case CODE_WIFI_7:
                return Integer.parseInt(CODE_CLOUD_IOT_DNS_FAILED);
            case CODE_WIFI_8:
                return Integer.parseInt(CODE_CLOUD_ACTIVATOR_API_FAILED);
        }
        return CODE_BLE_INTERNAL_ERROR;
    }

    /**
     * Switching on a String means a null code throws NullPointerException. Codes without a case,
     * such as CODE_TLS_CONNECT_FAILED, return unknown, which differs from the unknown code text
     * given for CODE_DEVICE_STATE_UNKNOWN.
     */
    public static String MSG(String code) {
        switch (code) {
            case CODE_ACTIVATOR_INFO_ERROR:
            case CODE_CLOUD_ACTIVATOR_INFO_FAILED:
                return "THING_CFG_ERR_PCK";
            case CODE_CONNECT_FAILED:
                return "connect device failed";
            case CODE_AP_CONNECT_FAILED:
                return "THING_CFG_CANT_CONN_AP";
            case CODE_CLOUD_ACTIVATOR_API_FAILED:
                return "THING_CFG_ACTIVE_FAILED";
            case CODE_AP_NOT_FOUND:
                return "THING_CFG_AP_NOT_FOUND";
            case CODE_PWD_ERROR:
                return "THING_CFG_ERR_PASSWD";
            case CODE_DHCP_FAILED:
                return "THING_CFG_DHCP_FAILED";
            case CODE_DEVICE_STATE_UNKNOWN:
                return "unknown code";
            case CODE_QUERY_WIFI_UNSUPPORTED:
                return "query wifi capability unsupported";
            case CODE_QUERY_WIFI_FAILED:
                return "query wifi failed";
            case CODE_CLOUD_ACTIVATOR_FAILED:
            case CODE_CLOUD_API_REQUEST_FAILED:
                return "THING_CFG_CONN_CLOUD_FAILED";
            case CODE_CLOUD_IOT_DNS_FAILED:
                return "IOT DNS ERROR";
            default:
                return "unknown";
        }
    }
}
