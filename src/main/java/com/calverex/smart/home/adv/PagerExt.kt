/*
 * Finds a page view of a ViewPager2 among the pages that its inner RecyclerView holds.
 */
package com.calverex.smart.home.adv

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2

/** Returns the first laid-out page for which predicate(view, index) is true, or null. */
fun ViewPager2.findPredictChild(predicate: (View, Int) -> Boolean): View? {
    val pages = getChildAt(0) as? ViewGroup ?: return null
    for (i in 0 until pages.childCount) {
        val child = pages.getChildAt(i)
        if (predicate(child, i)) return child
    }
    return null
}
