/*
 * Carries app display details that fastjson binds under the annotated keys; absent keys leave
 * fields null, or appType at zero.
 */
package com.calverex.smart.sdk.internal.bean

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Keep stops code shrinking from renaming members that reflective JSON binding looks up.
 */
@Keep
data class AppShowInfo(

        @JSONField(name = "appScheme")
        var appScheme: String? = null,
        @JSONField(name = "appIdCompress")
        var appIdCompress: String? = null,
        @JSONField(name = "appType")
        var appType: Int = 0,
        @JSONField(name = "packageName")
        var packageName: String? = null,
        @JSONField(name = "packageNameAndroid")
        var packageNameAndroid: String? = null
)
