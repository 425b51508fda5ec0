/*
 * Immutable record pairing an integer type with a launcher id and state.
 */
package com.calverex.smart.earphone.enhance.api.bean

import unnamed.LauncherId
import unnamed.LauncherState

data class LauncherStateBean(
    val type: Int,
    val id: LauncherId,
    val state: LauncherState,
)
