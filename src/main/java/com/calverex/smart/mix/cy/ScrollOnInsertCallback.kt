/*
 * Reacts only to list insertions by refreshing the view model's home list and smoothly scrolling
 * the fragment to the inserted position. Start-update and change notifications are ignored.
 */
package com.calverex.smart.mix.cy

import com.calverex.smart.home.adv.HomeAdvViewModel
import com.calverex.smart.OnListChangeCallback2
import com.calverex.smart.home.adv.logHomeMix

/**
 * 列表插入数据的时候，刷新首页列表，并滚动到新插入的位置
 *
 */
class ScrollOnInsertCallback(private val viewModel: HomeAdvViewModel) :
    OnListChangeCallback2 {

    override fun onListStartUpdate() {
    }

    override fun onListChanged(size: Int) {

    }

    override fun onInserted(position: Int, size: Int) {
        viewModel.homeList.setListChangeCallback(null)
        logHomeMix("MixHomeAdvViewModel startRefreshWithToLastPosition add card onInserted $position")
        // When the view model holds no fragment, the list is still refreshed but the scroll is
        // skipped.
        viewModel.fragment?.smoothScrollToPosition(position)
    }
}
