/*
 * The page of one pairing guide step; its step comes in the arguments under "guide_item".
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean

class AssistGuideStepFragment : Fragment() {
    companion object {
        const val KEY_GUIDE_ITEM = "guide_item"

        fun newInstance(item: GuideListItemBean): AssistGuideStepFragment =
            AssistGuideStepFragment().apply { arguments = Bundle().apply { putSerializable(KEY_GUIDE_ITEM, item) } }
    }
}
