/*
 * Receives the panel request result for one room and applies it to SpacePageViewModel. Success
 * stores and applies the first returned panel, while failure falls back to the cached panel or a
 * freshly loaded one. Both paths then refresh loading and the layout refresher.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.space.api.bean.SpacePanelBean
import unnamed.AppLogger6
import unnamed.refresh

/**
 * 面板接口的回调监听器。
 */
class PanelFetchListener(
    private val roomId: Long,
    private val model: SpacePageViewModel,
    private val shouldRefresh: Boolean
) : Business.ResultListener<ArrayList<SpacePanelBean>> {

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<SpacePanelBean>?,
        apiName: String?
    ) {
        AppLogger6.info("SpacePageViewModel>>>roomId:${roomId}>>>onSuccess")
        // Only a successful response with a non-empty list goes on, and only its first element is
        // used, so otherwise nothing is stored.
        bizResponse?.takeIf { it.isSuccess }
            ?.let { bizResult?.takeIf { list -> list.isNotEmpty() }?.first() }
            ?.let { panel ->
                model.storePanel(roomId, panel)
                model.updatePanelState(roomId, panel)
                if (shouldRefresh) {
                    model.refreshLayout()
                }
            }
        // This runs whether or not a panel was applied above.
        model.refreshLoading()
        model.getLayoutRefresher().refresh()
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<SpacePanelBean>?,
        apiName: String?
    ) {
        AppLogger6.info("SpacePageViewModel>>>roomId:${roomId}>>>onFailure")
        model.run {
            // Holding the cache's lock makes the lookup, the fallback load and the write-back one
            // step for anyone else locking on the same cache.
            synchronized(getPanelCache()) {
                // 缓存未命中时回退加载，并写回缓存
                val panel = getPanelCache()[roomId] ?: loadPanel(roomId)?.also {
                    getPanelCache()[roomId] = it
                }
                updatePanelState(roomId, panel)
            }
        }
        model.refreshLoading()
        model.getLayoutRefresher().refresh()
    }
}
