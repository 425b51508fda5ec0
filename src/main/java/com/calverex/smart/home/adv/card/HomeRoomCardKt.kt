/*
 * Sets a list item's right margin after the view is posted, using zero for the last item.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.view.ViewGroup

internal fun setItemViewRightMargin(itemView: View, isLastItem: Boolean, margin: Int) {
    // Posting defers the work, so layoutParams are read when the block runs rather than at call
    // time.
    itemView.post {
        val rightMargin = if (isLastItem) {
            0
        } else {
            margin
        }
        val layoutParams = itemView.layoutParams
        // Views without margin params keep their margins, though requestLayout still runs;
        // setMargins also sets the left, top and bottom margins to zero.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(
                0,
                0,
                rightMargin,
                0
            )
        }
        itemView.requestLayout()
    }
}
