/*
 * Defines the message push contract; the member notes mark which side, phone or watch, each call
 * serves. Implementations supply permission checks, channel registration and settings navigation.
 */
package com.calverex.smart.messagepush.api

import android.app.Activity
import android.content.Context
import unnamed.ServiceHandle

/**
 * Extends ServiceHandle like AbsSystemNotifyManagerService, and all nine members are abstract, so
 * subclasses must implement each one.
 */
abstract class AbsWearMessagePushService : ServiceHandle() {
    /**
     * 手表端 是否支持这个参数
     */
    abstract fun isPushSupported(): Boolean

    /**
     * 手机端 检查推送通道是否注入
     */
    abstract fun checkPushStatus(context: Context): Boolean

    /**
     * 手机端 打开通知的权限设置
     */
    abstract fun openNotificationSettings(context: Activity)

    /**
     * 手机端，请求系统通知的设置权限
     */
    abstract fun requestPermission(context: Activity, requestCode: Int): Boolean

    /**
     * 手机端 注册推送
     */
    abstract fun registerPushChannel(context: Context)

    /**
     * 手机端 获取支持的推送通道
     */
    abstract fun getPushChannels(context: Context): List<Int>

    /**
     * 手机端 检查系统权限，是否打开
     */
    abstract fun isNotificationEnabled(): Boolean

    /**
     * 手机端 查询是否有系统通知权限
     */
    abstract fun hasPermission(permissionCode: String): Boolean

    /**
     * 手机端 是否支持手表
     */
    abstract fun isWearDeviceSupported(): Boolean
}
