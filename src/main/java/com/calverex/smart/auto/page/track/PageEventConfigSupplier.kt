/*
 * Supplies PageEventConfig objects through a no-argument function, so callers can use this object
 * as a factory.
 */
package com.calverex.smart.auto.page.track

import kotlin.jvm.functions.Function0
import unnamed.PageEventConfig

/**
 * 提供 PageEventConfig 实例
 */
internal object PageEventConfigSupplier : Function0<PageEventConfig> {

    /**
     * PageEventConfig 数据封装
     */
    fun createPageEventConfig(): PageEventConfig {
        return PageEventConfig()
    }

    /**
     * 实例化封装
     */
    override fun invoke(): PageEventConfig {
        // Delegates to createPageEventConfig, so each call yields a new instance.
        return createPageEventConfig()
    }
}
