/*
 * Pages a ViewPager2 through one fragment per tab type, creating each fragment from the type at
 * its position.
 */
package com.calverex.smart.scene.construct.guide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ConstructPagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    // Tab types, one page each
    private val tabTypes = listOf(
        1,
        2
    )

    override fun getItemCount(): Int = tabTypes.size

    override fun createFragment(position: Int): Fragment {
        return NewConstructTabFragment.newInstance(tabTypes[position])
    }

    companion object {
        /**
         * Builds the tag of the fragment shown at a position, for example "f1" for position 1, to
         * look it up in the fragment manager.
         */
        fun fragmentTag(position: Int): String = "f$position"
    }
}
