/*
 * Holds two replaceable lists of Action values, both empty by default.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class Actions(
    var actionList: List<Action> = listOf(),
    var endpointList: List<Action> = listOf()
)
