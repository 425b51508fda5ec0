/*
 * One app card of the scene home's app tab: the mini app made in an app chat, the chat's id, and
 * the link that opens the app.
 */
package com.calverex.smart.scene.home.tab.app.bean

import androidx.annotation.Keep

@Keep
data class AppChatItem(
    val miniappId: String,
    val appChatId: String,
    val jumpUrl: String? = null
)
