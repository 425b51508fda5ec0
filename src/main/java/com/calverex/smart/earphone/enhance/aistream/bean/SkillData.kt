/*
 * Pairs an optional skill code with its content; both fields default to null.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class SkillData(
    val code: String? = null,
    val skillContent: SkillContent? = null
)
