/*
 * The pull-to-refresh layout of the app's UI components: a swipe down on its content asks its
 * refresh listener to load again, and setRefreshing shows or hides the indicator.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {
    private var target: View? = null

    /** The header shown while refreshing; the layout's own spinner is drawn, so it is only kept. */
    var refreshHeaderView: View? = null
        private set

    /** The child whose scroll position decides whether a swipe down pulls to refresh. */
    fun setTargetView(view: View) {
        target = view
    }

    fun setRefreshHeaderView(view: View) {
        refreshHeaderView = view
    }

    override fun canChildScrollUp(): Boolean = target?.canScrollVertically(-1) ?: super.canChildScrollUp()
}
