/*
 * A data class pairing two nullable strings, src and dst, with equality by value.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationDetail(
    val src: String?,
    val dst: String?
)
