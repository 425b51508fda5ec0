/*
 * Tells DiffUtil whether two HomeCardData entries are the same list item and whether their shown
 * content changed.
 */
package com.calverex.smart.home.adv.card

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.home.adv.api.key
import com.calverex.smart.home.adv.api.ui.HomeCardData
import unnamed.HomeCardDiffer

internal class InnerListCallback : DiffUtil.ItemCallback<HomeCardData>() {

    override fun areItemsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
        // Identity rests only on key(), so two cards with equal keys count as one item even if
        // every other field differs.
        return oldItem.key() == newItem.key()
    }

    override fun areContentsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
        // A state mismatch returns early, before the style and HomeCardDiffer checks run.
        if (oldItem.cardState != newItem.cardState) return false
        val oldStyleResult = oldItem.changeStyleResult
        // Styles are compared only when the old result is non-null, so a style result present on
        // newItem alone does not count as a change.
        if (oldStyleResult != null && !oldStyleResult.hasSameContent(newItem.changeStyleResult)) {
            return false
        }
        return HomeCardDiffer.isSameContent(oldItem, newItem)
    }
}
