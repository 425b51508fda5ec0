/*
 * The cloud's pid advertisement entry; transConfig copies ten fields of a PidAdvertiseBean,
 * unchanged, into a new PidAdvertiseConfig.
 */
package com.calverex.smart.advertisement.api.pid.bean

/**
 * One entry of the cloud's pid advertisement list: a banner code's config, the devices it belongs
 * to (showLocation other than 1) and its banners.
 */
data class PidAdvertiseBean(
    var bannerCode: String? = null,
    var bannerName: String? = null,
    var showLocation: Int? = null,
    var visibleState: Int? = null,
    var pubClient: String? = null,
    var bannerType: Int? = null,
    var videoAutoPlay: Boolean? = null,
    var playInterval: Int? = null,
    var userCloseable: Boolean = false,
    var operatorTime: Long? = null,
    var devIds: List<String>? = null,
    var banners: List<PidBannerInfo>? = null,
)

/** 将PidAdvertiseBean转换为当前模块内使用的配置bean */
fun PidAdvertiseBean.transConfig(): PidAdvertiseConfig {
    // Arguments are positional, so their order must match the PidAdvertiseConfig constructor's
    // parameters.
    return PidAdvertiseConfig(
        bannerCode,
        bannerName,
        showLocation,
        visibleState,
        pubClient,
        bannerType,
        videoAutoPlay,
        playInterval,
        userCloseable,
        operatorTime
    )
}
