/*
 * Serves as a no-argument factory for PageStateInfo objects, usable wherever a function returning
 * one is expected.
 */
package com.calverex.smart.auto.page.track

import kotlin.jvm.functions.Function0
import unnamed.PageStateInfo

/**
 * 提供 PageStateInfo 实例
 */
internal object PageStateInfoSupplier : Function0<PageStateInfo> {

    /**
     * PageStateInfo 数据封装
     */
    fun createPageStateInfo(): PageStateInfo {
        return PageStateInfo()
    }

    /**
     * 实例化封装
     */
    override fun invoke(): PageStateInfo {
        // Every call builds a fresh PageStateInfo via createPageStateInfo.
        return createPageStateInfo()
    }
}
