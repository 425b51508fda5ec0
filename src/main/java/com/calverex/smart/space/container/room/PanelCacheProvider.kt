/*
 * Creates panel caches on demand, and every invocation builds a new, separate PanelCache of
 * SpacePanelBean instead of reusing one.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.space.api.bean.SpacePanelBean
import unnamed.PanelCache

/**
 * 默认的面板缓存提供者。
 */
internal object PanelCacheProvider : () -> PanelCache<SpacePanelBean> {
    override fun invoke(): PanelCache<SpacePanelBean> = createPanelCache()
    fun createPanelCache(): PanelCache<SpacePanelBean> = PanelCache()
}
