/*
 * Supplies a new loading-state holder, created with false, on every invocation.
 */
package com.calverex.smart.space.container.room

import unnamed.HomeLiveData

/**
 * 默认加载态提供者。
 */
internal object LoadingStateProvider : () -> HomeLiveData<Boolean> {
    override fun invoke(): HomeLiveData<Boolean> = createLoadingState()
    fun createLoadingState(): HomeLiveData<Boolean> = HomeLiveData(false)
}
