/*
 * Holds one tag with its source and sort order; every field may be null.
 */
package com.calverex.smart.ai.audio.sync.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class RecordTagItem(
    var tag: String? = null,
    var tagSource: Int? = null,
    var sortOrder: Int? = null
)
