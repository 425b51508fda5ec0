/*
 * Holds one device entry for a panel list, linking the panel device to a real device and DP point,
 * with a mutable selection flag.
 */
package com.calverex.smart.home.adv.api.bean

/**
 * contentId is derived from two fields: realDeviceId "abc" with dpId 3 gives "abc_3".
 */
data class PanelDeviceItemUIBean(
    val panelDeviceId: String, // 面板设备 ID
    val realDeviceId: String,      // 实际设备 ID
    val dpId: Int,                // DP 点位
    val name: String,             // 设备名
    val icon: String?,            // 设备图标
    val online: Boolean,          // 是否在线
    val roomId: String,           // 设备所属房间 ID
    val sortOrder: Int,            // 排序值
    var isSelect: Boolean = false,
) {
    // 实际设备 ID 与 DP 点位以下划线拼接
    val contentId: String
        get() = "${realDeviceId}_$dpId"
}
