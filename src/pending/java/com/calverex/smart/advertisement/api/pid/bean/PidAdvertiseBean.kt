/*
 * Copies ten fields of a PidAdvertiseBean, unchanged, into a new PidAdvertiseConfig.
 */
package com.calverex.smart.advertisement.api.pid.bean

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
