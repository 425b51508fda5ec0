/*
 * Empties the shared card, data source and card style caches only when the last living container
 * is destroyed. Each destroy call lowers the shared container counter, and only the call that
 * brings it to zero or below clears all three maps together.
 */
package com.calverex.smart.home.adv.service

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardStyle
import com.calverex.smart.home.adv.api.ui.IUiCard
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class SimpleCardBehavior(
    private val cards: ConcurrentHashMap<String, IUiCard>,
    private val sources: ConcurrentHashMap<String, ICardDataSource>,
    private val cardStyles: ConcurrentHashMap<String, ICardStyle>,
    private val aliveContainerCount: AtomicInteger,
) : SimpleLifecycleWrapper() {
    override fun onDestroy(owner: LifecycleOwner) {
        // The decrement is atomic, so with two containers the first destroy yields 1 and skips
        // clearing, and the second yields 0 and clears.
        val remain = aliveContainerCount.decrementAndGet()
        logHome("SimpleCardBehavior onDestroy ${Integer.toHexString(owner.hashCode())}, aliveContainer:$remain")
        // 等所有容器全部 onDestroy 后再清空缓存
        if (remain <= 0) {
            cards.clear()
            sources.clear()
            cardStyles.clear()
        } else {
            logHome("SimpleCardBehavior onDestroy skip clear, still $remain alive container(s)")
        }
    }
}
