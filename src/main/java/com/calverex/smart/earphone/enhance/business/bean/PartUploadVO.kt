/*
 * Where one part of a multipart upload goes: the URL to send it to and the headers the storage
 * requires with it.
 */
package com.calverex.smart.earphone.enhance.business.bean

data class PartUploadVO(
    val url: String? = null,
    val requiredHeaders: Map<String, String>? = null,
)
