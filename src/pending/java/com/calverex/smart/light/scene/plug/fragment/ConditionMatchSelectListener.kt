/*
 * Maps the chosen action-sheet row to a condition match type and stores it in conditionViewModel,
 * unless the match is locked.
 */
package com.calverex.smart.light.scene.plug.fragment

import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

import unnamed.StringRes3
import unnamed.TipDialogHelper

/**
 * 条件匹配的选择回调。
 *
 */
class ConditionMatchSelectListener internal constructor(
    private val fragment: LightSceneConditionOrActionFragment
) : IThingCommonActionSheet.OnSelectListener {

    override fun onSelect(
        actionSheet: IThingCommonActionSheet,
        index: Int,
        option: CharSequence
    ) {
        // Index 0 gives AND; any other index, such as 1, gives OR, so the AND row must come first.
        val conditionMatch = if (index == 0) {
            ConditionMatch.MATCH_TYPE_AND
        } else {
            ConditionMatch.MATCH_TYPE_OR
        }

        // When locked, a tip is shown and the stored match stays unchanged.
        if (fragment.conditionViewModel.isConditionMatchLocked()) {
            TipDialogHelper.showTip(fragment.requireActivity(), fragment.getString(StringRes3.conditionMatchLockedTip))
            return
        }
        fragment.conditionViewModel.setConditionMatch(conditionMatch)
    }
}
