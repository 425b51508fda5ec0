/*
 * Immutable pair of a mini app id and app chat id; @Keep stops shrinkers renaming it.
 */
package com.calverex.smart.scene.home.tab.app.bean

import androidx.annotation.Keep

@Keep
data class SceneAppDeleteReq(
    val miniappId: String,
    val appChatId: String
)
