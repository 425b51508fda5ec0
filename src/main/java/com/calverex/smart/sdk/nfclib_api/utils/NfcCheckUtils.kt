/*
 * Reports whether the device has NFC hardware, whether the NFC permission is granted, and whether
 * the default adapter is switched on, and can open the system NFC settings screen. getNfcStatus
 * runs the permission and feature checks first and queries the adapter only when both pass. It
 * then hands the three results to resolveNfcStatus, which reduces them to one NfcStatus.
 */
package com.calverex.smart.sdk.nfclib_api.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

@Keep
public object NfcCheckUtils {
    
    /**
     * 检查设备是否支持 NFC 功能
     * @param context Context
     * @return true if NFC hardware is available
     */
    public fun isNfcSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }
    
    /**
     * 检查应用是否有 NFC 权限
     * @param context Context
     * @return true if NFC permission is granted
     */
    public fun hasNfcPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.NFC
        ) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * 检查 NFC 是否已启用
     * @param context Context
     * @return true if NFC adapter exists and is enabled
     */
    public fun isNfcEnabled(context: Context): Boolean {
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        // A device without an NFC adapter yields null here, which is reported as false.
        return nfcAdapter?.isEnabled ?: false
    }
    
    /**
     * 获取 NFC 状态枚举
     * @param context Context
     * @return NfcStatus enum
     */
    public fun getNfcStatus(context: Context): NfcStatus {
        val hasPermission = hasNfcPermission(context)
        val isSupported = isNfcSupported(context)
        // When the adapter is not queried, isEnabled stays null, which resolveNfcStatus treats the
        // same as false.
        val isEnabled = if (hasPermission && isSupported) {
            NfcAdapter.getDefaultAdapter(context)?.isEnabled
        } else {
            null
        }
        
        return resolveNfcStatus(hasPermission, isSupported, isEnabled)
    }
    
    /**
     * 打开系统 NFC 设置页面
     * @param activity Activity context
     */
    public fun openNfcSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        // startActivity throws ActivityNotFoundException if nothing handles this settings action.
        activity.startActivity(intent)
    }
   
    /**
     * 解析 NFC 状态（从三个 boolean 转换为 NfcStatus 枚举）
     */
    internal fun resolveNfcStatus(
        hasPermission: Boolean,
        isSupported: Boolean,
        isEnabled: Boolean?
    ): NfcStatus {
        // Order decides precedence: (false, false, null) gives PERMISSION_DENIED, and (true, true,
        // null) gives DISABLED.
        return when {
            !hasPermission -> NfcStatus.PERMISSION_DENIED
            !isSupported -> NfcStatus.NOT_SUPPORTED
            isEnabled == true -> NfcStatus.ENABLED
            else -> NfcStatus.DISABLED
        }
    }
}
