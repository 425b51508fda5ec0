/*
 * The design system's list row: a title, a subtitle under it, a short subtitle at the end and an
 * arrow that shows that the row opens something.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.R

open class AdaptiveItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.uispecs_adaptive_item_view, this, true)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.title).text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        findViewById<TextView>(R.id.sub_title).text = subtitle
    }

    fun showArrow() {
        findViewById<View>(R.id.iv_arrow).visibility = View.VISIBLE
    }

    fun hideArrow() {
        findViewById<View>(R.id.iv_arrow).visibility = View.GONE
    }
}
