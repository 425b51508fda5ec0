/*
 * Holds a count and a nullable list of AppTemplateItem entries, both defaulting to empty values.
 */
package com.calverex.smart.scene.construct.guide.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinkers from renaming or removing this class.
 */
@Keep
data class SceneAppTemplateListRsp(var total: Int = 0,
                                var list: MutableList<AppTemplateItem>? = null)
