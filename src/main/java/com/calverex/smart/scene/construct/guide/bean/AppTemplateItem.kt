package com.calverex.smart.scene.construct.guide.bean

import androidx.annotation.Keep

/**
 * App 模板数据实体类
 */
@Keep
data class AppTemplateItem(
    var templateId: String? = null,
    var templateName: String? = null,
    var templateIcon: String? = null,
    var templateDesc: String? = null,
    var demoMiniappId: String? = null,
    var createPrompt: String? = null,
    var jumpUrl: String? = null,
    var tags: List<AppTemplateTag>? = null,
    var sortWeight: Int = 0
)
