/*
 * Feeds a ViewPager2 one AssistGuideStepFragment per guide item; FragmentStateAdapter creates
 * pages on demand and saves or restores them as they leave and return.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.ui.fragment.AssistGuideStepFragment

class GuideStepPagerAdapter(
    fragmentActivity: androidx.fragment.app.FragmentActivity,
    private val guideList: List<GuideListItemBean>,
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return guideList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Positions run from zero to size minus one, so each page maps to exactly one guide item.
        return AssistGuideStepFragment.Companion.newInstance(guideList[position])
    }
}
