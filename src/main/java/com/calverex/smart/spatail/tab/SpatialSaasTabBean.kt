package com.calverex.smart.spatail.tab

import androidx.annotation.Keep

/**
 * 空间saas模块tab配置
 */
@Keep
internal data class SpatialSaasTabBean(
    val tabName: String,
    val entryCode: String?,
    val title: String?,
    val normalIcon: String?,
    val selectedIcon: String?,
)
