/*
 * The pages of the mixed home screen: the home card page first, then one page per room. Pages are
 * found by id (a room id, or a room tag id that names a page); the home page has id 0.
 */
package com.calverex.smart.mix.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.rooms.MixHomeRoomFragment

class MixHomePagerAdapter(host: Fragment) : FragmentStateAdapter(host) {
    private var pageIds: List<Long> = listOf(HOME_PAGE_ID)

    fun update(rooms: List<RoomBean>) {
        pageIds = listOf(HOME_PAGE_ID) + rooms.map { it.roomId }
        notifyDataSetChanged()
    }

    /** -1 when no page has that id. */
    fun getPositionById(id: Long): Int = pageIds.indexOf(id)

    fun getPageId(position: Int): Long = pageIds.getOrElse(position) { HOME_PAGE_ID }

    override fun getItemCount(): Int = pageIds.size

    override fun getItemId(position: Int): Long = pageIds[position]

    override fun containsItem(itemId: Long): Boolean = pageIds.contains(itemId)

    override fun createFragment(position: Int): Fragment =
        if (position == 0) MixHomeAdvFragment() else MixHomeRoomFragment.newInstance(pageIds[position])

    companion object {
        const val HOME_PAGE_ID = 0L
    }
}
