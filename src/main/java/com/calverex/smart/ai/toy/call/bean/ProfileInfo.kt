/*
 * Holds an immutable nickname and avatar for the device named by devId.
 */
package com.calverex.smart.ai.toy.call.bean

data class ProfileInfo(
    val devId: String,
    val nickname: String,
    val avatar: String
)
