/*
 * Immutable data holder wrapping one list of string identifiers.
 */
package com.calverex.smart.scene.home.tab.app.bean

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its property.
 */
@Keep
data class SceneAppDeleteAllReq(val appChatIdList : List<String>)
