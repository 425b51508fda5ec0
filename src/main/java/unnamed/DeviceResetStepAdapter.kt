/*
 * Feeds a ViewPager2 with one reset-step fragment per page, each built from a Bundle carrying the
 * page index, the link mode and, when present, the guide info.
 */
package unnamed

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepFragment
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepModeFragment

class DeviceResetStepAdapter(
    fragment: Fragment,
    private val linkModel: Int,
    private val totalSize: Int,
    private val guideInfo: ThingPidGuideInfoBean? = null
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return totalSize
    }

    override fun createFragment(position: Int): Fragment {
        return DeviceResetStepFragment.newInstance(
            Bundle().apply {
                putInt("index", position)
                putInt("config_mode", linkModel)
                // The guide info entry is written only when guideInfo is non-null, so a page may
                // receive a Bundle without that key.
                guideInfo?.let {
                    putSerializable(DeviceResetStepModeFragment.getGuideInfoKey(), it)
                }
            }
        )
    }
}
