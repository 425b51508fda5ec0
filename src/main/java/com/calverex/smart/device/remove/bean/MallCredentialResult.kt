/*
 * Carries one credential record as immutable values, and every field is nullable, so readers must
 * handle any of them being missing.
 */
package com.calverex.smart.device.remove.bean

/**
 * As a data class, its equality, hashCode, copy and toString cover all nine constructor fields.
 */
data class MallCredentialResult(
    /**
     * 凭证类型
     */
    val catalogCode: String?,
    /**
     * 凭证的外部编码
     */
    val externalCode: String?,
    /**
     * 凭证生效时间
     */
    val effectiveStartDate: Long?,
    /**
     * 凭证失效时间
     */
    val effectiveEndDate: Long?,
    /**
     * 发行类型
     */
    val objectType: Int?,
    /**
     * 所发行资源的ID
     */
    val objectId: String?,
    /**
     * 资源持有者ID
     */
    val objectOwner: String?,
    /**
     * 凭证本身的状态
     */
    val state: Int?,
    /**
     * 凭证实际的使用情况
     */
    val usageState: String?,
)
