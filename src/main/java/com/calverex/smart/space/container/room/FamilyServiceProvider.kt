/*
 * Wraps the AbsFamilyService lookup in a function object, and invoke simply delegates to
 * getFamilyService.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

/**
 * 提供 [AbsFamilyService] 的入口，统一通过服务发现获取实现。
 */
internal object FamilyServiceProvider : () -> AbsFamilyService? {
    override fun invoke(): AbsFamilyService? = getFamilyService()
    /**
     * The nullable result means callers must handle a lookup that finds no implementation.
     */
    fun getFamilyService(): AbsFamilyService? = serviceOf(AbsFamilyService::class)
}
