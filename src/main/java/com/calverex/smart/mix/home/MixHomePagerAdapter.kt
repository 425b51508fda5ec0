/*
 * The pages of the mixed home screen: the home card page first, then one page per room bar tab
 * (a room, or a room tag). Pages are found by the tab's id; the home page has id 0.
 */
package com.calverex.smart.mix.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.home.bean.IMixRoomTagTabBean
import com.calverex.smart.mix.rooms.MixHomeRoomFragment
import unnamed.RoomTagTabListComparator

class MixHomePagerAdapter(host: Fragment) : FragmentStateAdapter(host) {
    private var tabs: List<IMixRoomTagTabBean> = emptyList()

    /** Pages change only when the tabs do. */
    fun update(newTabs: List<IMixRoomTagTabBean>) {
        if (RoomTagTabListComparator.sameModels(tabs, newTabs)) return
        tabs = newTabs.toList()
        notifyDataSetChanged()
    }

    /** -1 when no page has that id. */
    fun getPositionById(id: Long): Int {
        val index = tabs.indexOfFirst { it.getId() == id }
        return if (index < 0) -1 else index + 1
    }

    fun getPageId(position: Int): Long = if (position == 0) HOME_PAGE_ID else tabs[position - 1].getId()

    override fun getItemCount(): Int = tabs.size + 1

    override fun getItemId(position: Int): Long = getPageId(position)

    override fun containsItem(itemId: Long): Boolean = itemId == HOME_PAGE_ID || tabs.any { it.getId() == itemId }

    override fun createFragment(position: Int): Fragment =
        if (position == 0) MixHomeAdvFragment() else MixHomeRoomFragment.newInstance(getPageId(position))

    companion object {
        const val HOME_PAGE_ID = 0L
    }
}
