/*
 * Stand-in for the mini-app UI framework's text elements (a renamed framework that no registry
 * serves): a text element drawn by its own TextView (AndroidText), keeping the text it was given,
 * and a flattened text element drawn into its parent, which only keeps its text.
 */
package com.zenlafen.tasm.behavior.ui.text

import android.content.Context
import android.widget.TextView
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI

class AndroidText(context: Context) : TextView(context)

open class UIText(context: LynxContext) : LynxUI<AndroidText>(context) {
    var originText: CharSequence? = null
        private set

    override fun createView(context: Context): AndroidText = AndroidText(context)

    fun setText(text: CharSequence?) {
        originText = text
        view?.text = text
    }
}

open class FlattenUIText(context: LynxContext) : LynxBaseUI(context) {
    private var text: CharSequence? = null

    fun getText(): CharSequence? = text

    fun setText(value: CharSequence?) {
        text = value
    }
}
