/*
 * The pull-to-refresh layout of the app's UI components: a swipe down on its content asks its
 * refresh listener to load again, and setRefreshing shows or hides the indicator.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class SwipeToLoadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs)
