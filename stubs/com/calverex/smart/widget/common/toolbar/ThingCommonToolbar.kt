/*
 * Stand-in for the UI kit's common toolbar (outside code): a row with the title and, at its end,
 * action views built from ToolbarBeans (text, bold text, or an icon), each running its click.
 */
package com.calverex.smart.widget.common.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class ThingCommonToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val titleView = TextView(context).apply { textSize = 17f; typeface = Typeface.DEFAULT_BOLD }
    private val actions = ArrayList<View>()
    private var endText: View? = null
    private var endText2: View? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun getTitle(): CharSequence = titleView.text

    fun setEndTextView(bean: ToolbarBean) {
        endText = replace(endText, bean)
    }

    fun setEndText2View(bean: ToolbarBean) {
        endText2 = replace(endText2, bean)
    }

    /** Adds an action at the end; commit() shows the actions added so far. */
    fun addAction(bean: ToolbarBean): ThingCommonToolbar = apply { actions.add(replace(null, bean)) }

    fun commit(): ThingCommonToolbar = this

    fun setActionStyle(index: Int) {
        (actions.getOrNull(index) as? TextView)?.typeface = Typeface.DEFAULT_BOLD
    }

    fun getActionView(index: Int): View? = actions.getOrNull(index)

    private fun replace(old: View?, bean: ToolbarBean): View {
        old?.let { removeView(it) }
        val view = if (bean.type == ToolbarActionType.Icon) {
            ImageView(context).apply { (bean.content as? Int)?.let { setImageResource(it) } }
        } else {
            TextView(context).apply {
                text = bean.content as? CharSequence
                if (bean.textType == TextType.Bold) typeface = Typeface.DEFAULT_BOLD
                val pad = (8 * resources.displayMetrics.density).toInt()
                setPadding(pad, 0, pad, 0)
            }
        }
        view.setOnClickListener { bean.onClick?.invoke() }
        addView(view)
        return view
    }
}
