/*
 * Supplies a new loading-state holder, created with false, on every invocation.
 */
package com.calverex.smart.space.container.room

import unnamed.mvh

/**
 * 默认加载态提供者。
 */
internal object LoadingStateProvider : () -> mvh<Boolean> {
    override fun invoke(): mvh<Boolean> = createLoadingState()
    fun createLoadingState(): mvh<Boolean> = mvh(false)
}
