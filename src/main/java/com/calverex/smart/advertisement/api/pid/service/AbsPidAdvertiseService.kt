package com.calverex.smart.advertisement.api.pid.service

import android.content.Context
import android.view.View
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.advertisement.api.pid.bean.PidBannerInfo
import unnamed.ServiceHandle

/**
 * class AbsPidAdvertiseService
 *
 * 基于pid的广告服务类定义
 *
 */
abstract class AbsPidAdvertiseService: ServiceHandle() {

    /**
     * 初始化
     */
    abstract fun initialize()

    /**
     * 刷新
     */
    abstract fun refresh()

    /**
     * 广告配置
     */
    abstract val config: PidAdvertiseConfig

    /**
     * 检查当前数据是否可以用做广告的初始化和展示等
     */
    abstract fun checkConfig(config: PidAdvertiseConfig):Boolean

    /**
     * 获取广告配置对应的设备id
     */
    abstract val deviceIds: List<String>

    /**
     * 获取基于设备id所对应的广告配置
     */
    abstract fun getConfigForDevice(devId: String): PidAdvertiseConfig

    /**
     * 获取基于设备id所对应的广告集list
     */
    abstract fun getBannersForDevice(devId: String): List<PidBannerInfo>

    /**
     * 创建一个广告view
     */
    abstract fun createBannerView(context: Context): View?

    /**
     * 获取广告列表
     */
    abstract fun getBannerList():List<PidBannerInfo>

    /**
     * 调用该接口来进行资源释放
     */
    abstract fun destroy()

    /**
     * 异步请求获取广告列表
     */
    abstract suspend fun fetchBannerList(): List<PidBannerInfo>?
}
